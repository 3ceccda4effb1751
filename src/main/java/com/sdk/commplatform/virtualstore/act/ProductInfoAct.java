/*
 * Fetches one product by id from the shop URL under action 303. The callback gets a ProductInfo
 * built by ProductInfoListAct.readProduct, so a product read alone has the same fields and the
 * same zero defaults as one read from a list.
 */
package com.sdk.commplatform.virtualstore.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.ProductInfo;
import com.sdk.commplatform.util.HashParam;

/**
 * 商品详情: one product of the virtual store.
 */
public class ProductInfoAct extends RequestAct<ProductInfo> {

	private final short ACT = 303;

	public int req(String productId, Context ctx, CallbackListener<ProductInfo> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("ProductId", productId);
		return send(ACT, Constant.shopUrl, (byte) 0, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		callBack(response, 0, ProductInfoListAct.readProduct(response.getResponseJSONObject()));
	}
}
