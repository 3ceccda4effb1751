package com.sdk.commplatform.virtualstore.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.ProductUseResult;
import com.sdk.commplatform.util.HashParam;

/**
 * 使用已购买的商品: uses useCnt of a product the user holds; the result tells how many are left.
 * The code is the reply's ResultCode (too few held is refused there).
 */
public class UsePurchasedProductAct extends RequestAct<ProductUseResult> {

	private final short ACT = 304;

	public int req(int appId, String productId, int useCnt, String extParam, Context ctx,
			CallbackListener<ProductUseResult> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("AppId", String.valueOf(appId));
		param.putParam("ProductId", productId);
		param.putParam("UseCount", String.valueOf(useCnt));
		param.putParam("ExtParam", extParam);
		return send(ACT, Constant.shopUrl, (byte) 2, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		ProductUseResult result = new ProductUseResult();
		result.setProductId(response.getValueByParam("ProductId"));
		result.setRemainCount(getIntValue("RemainCount", 0, 0));
		callBack(response, getResultCode(), result);
	}
}
