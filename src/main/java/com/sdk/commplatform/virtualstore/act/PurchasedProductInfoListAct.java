/*
 * Requests one page of the products the user has bought in an app, from the shop URL under action
 * 305. It passes byte 2 to send where the catalogue requests pass 0. Each entry of the reply's
 * ProductList becomes a PurchasedProductInfo with its id, name and held count. As in
 * ProductInfoListAct, req stores the Pagination so that saveResponse pages the reply with the same
 * index and size.
 */
package com.sdk.commplatform.virtualstore.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.entry.PurchasedProductInfo;
import com.sdk.commplatform.util.HashParam;

/**
 * 已购买的商品列表: one page of the products the user holds in an app.
 */
public class PurchasedProductInfoListAct extends RequestAct<PageList<PurchasedProductInfo>> {

	private final short ACT = 305;
	private Pagination pagination;

	public int req(int appId, Pagination pagination, Context ctx,
			CallbackListener<PageList<PurchasedProductInfo>> callbackListener) {
		this.pagination = pagination;
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("AppId", String.valueOf(appId));
		param.putParam("PageNo", String.valueOf(pagination.getPageIndex()));
		param.putParam("PageSize", String.valueOf(pagination.getPageSize()));
		return send(ACT, Constant.shopUrl, (byte) 2, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		callBack(response, 0, readPage("ProductList", pagination.getPageIndex(),
				pagination.getPageSize(), item -> {
					PurchasedProductInfo product = new PurchasedProductInfo();
					product.setProductId(item.optString("ProductId"));
					product.setProductName(item.optString("ProductName"));
					// optInt gives 0 when Count is missing or not numeric.
					product.setCount(item.optInt("Count"));
					return product;
				}));
	}
}
