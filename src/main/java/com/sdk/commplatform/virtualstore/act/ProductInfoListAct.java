/*
 * Requests one page of an app's store products from the shop URL under action 302, filtered by
 * category, fee type and package. The reply's ProductList becomes a page of ProductInfo. req keeps
 * the Pagination because saveResponse runs later, when the reply arrives, and needs the same page
 * index and size to build that page.
 */
package com.sdk.commplatform.virtualstore.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.entry.ProductInfo;
import com.sdk.commplatform.util.HashParam;

import org.json.JSONObject;

/**
 * 商品列表: one page of the products of a category (null: all), fee type and package of an app's
 * virtual store.
 */
public class ProductInfoListAct extends RequestAct<PageList<ProductInfo>> {

	private final short ACT = 302;
	/**
	 * Written by req and read by saveResponse, so an instance pages its reply correctly only while
	 * one request is in flight.
	 */
	private Pagination pagination;

	public int req(int appId, String cateId, int feeType, int packageId, Pagination pagination,
			Context ctx, CallbackListener<PageList<ProductInfo>> callbackListener) {
		this.pagination = pagination;
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("AppId", String.valueOf(appId));
		param.putParam("CateId", cateId);
		param.putParam("FeeType", String.valueOf(feeType));
		param.putParam("PackageId", String.valueOf(packageId));
		param.putParam("PageNo", String.valueOf(pagination.getPageIndex()));
		param.putParam("PageSize", String.valueOf(pagination.getPageSize()));
		return send(ACT, Constant.shopUrl, (byte) 0, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		// The page number and size come from the stored Pagination rather than the reply; for
		// example, a request for page 2 of 10 is labelled page 2 of 10 whatever the reply
		// contains.
		callBack(response, 0, readPage("ProductList", pagination.getPageIndex(),
				pagination.getPageSize(), ProductInfoListAct::readProduct));
	}

	/** One product as the store sends it, in a list or alone (ProductInfoAct). */
	static ProductInfo readProduct(JSONObject item) {
		ProductInfo product = new ProductInfo();
		product.setProductId(item.optString("ProductId"));
		product.setProductName(item.optString("ProductName"));
		product.setDesc(item.optString("Desc"));
		// optDouble falls back to 0 when a price is missing or not a number, so such a product
		// reads as costing 0 instead of failing the whole page.
		product.setOrignPrice(item.optDouble("OrignPrice", 0));
		product.setSalePrice(item.optDouble("SalePrice", 0));
		return product;
	}
}
