package com.sdk.commplatform.virtualstore.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.VirtualPayResult;
import com.sdk.commplatform.util.HashParam;

/**
 * 游戏购买: pays buyCount of a product from the user's virtual currency. The result's error code is
 * 0 when paid and 11 when the balance is too low.
 */
public class VirtualPayAct extends RequestAct<VirtualPayResult> {

	private final short ACT = 53;

	public int req(String productId, int buyCount, String payDescription, Context ctx,
			CallbackListener<VirtualPayResult> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("ProductId", productId);
		param.putParam("BuyCount", String.valueOf(buyCount));
		param.putParam("PayDescription", payDescription);
		return send(ACT, Constant.shopUrl, (byte) 2, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		VirtualPayResult result = new VirtualPayResult();
		result.setErrorCode(getResultCode());
		result.setErrDesc(response.getValueByParam("ErrDesc"));
		callBack(response, 0, result);
	}
}
