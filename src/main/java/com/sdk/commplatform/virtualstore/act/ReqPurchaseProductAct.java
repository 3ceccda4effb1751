package com.sdk.commplatform.virtualstore.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.ReqPurchaseResultInfo;
import com.sdk.commplatform.util.HashParam;

/**
 * 生成订单: asks to buy buyCount of a product; when it may be bought the reply carries the order
 * serial to pay, otherwise an error code and its text.
 */
public class ReqPurchaseProductAct extends RequestAct<ReqPurchaseResultInfo> {

	private final short ACT = 601;

	public int req(int appId, String productId, int buyCount, String extParam, Context ctx,
			CallbackListener<ReqPurchaseResultInfo> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("AppId", String.valueOf(appId));
		param.putParam("ProductId", productId);
		param.putParam("BuyCount", String.valueOf(buyCount));
		param.putParam("ExtParam", extParam);
		return send(ACT, Constant.shopUrl, (byte) 2, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		ReqPurchaseResultInfo info = new ReqPurchaseResultInfo();
		info.setErrCode(getResultCode());
		info.setCanBuy("1".equals(response.getValueByParam("CanBuy")));
		info.setOrderSerial(response.getValueByParam("OrderSerial"));
		info.setErrDesc(response.getValueByParam("ErrDesc"));
		callBack(response, 0, info);
	}
}
