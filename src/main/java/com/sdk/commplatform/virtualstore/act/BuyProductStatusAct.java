/*
 * Asks the shop address (act 306) whether the user has paid for a product of an app and whether it
 * has expired. The answer is turned into a ProductOwnershipInfo and delivered to the callback with
 * code 0.
 */
package com.sdk.commplatform.virtualstore.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.ProductOwnershipInfo;
import com.sdk.commplatform.util.HashParam;

/**
 * 商品拥有状态: whether the user has paid for a product and whether it has expired.
 */
public class BuyProductStatusAct extends RequestAct<ProductOwnershipInfo> {

	private final short ACT = 306;

	public int req(int appId, String productId, Context ctx,
			CallbackListener<ProductOwnershipInfo> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("AppId", String.valueOf(appId));
		param.putParam("ProductId", productId);
		// Unlike AppPromotionInfoAct, this request passes 2 as send's byte argument.
		return send(ACT, Constant.shopUrl, (byte) 2, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		ProductOwnershipInfo info = new ProductOwnershipInfo();
		// The product id is read from the answer rather than copied from the request.
		info.setProductId(response.getValueByParam("ProductId"));
		// Only the exact text "1" counts as true; "0", "true", empty or a missing value all give
		// false.
		info.setPayed("1".equals(response.getValueByParam("IsPayed")));
		info.setExpired("1".equals(response.getValueByParam("IsExpired")));
		callBack(response, 0, info);
	}
}
