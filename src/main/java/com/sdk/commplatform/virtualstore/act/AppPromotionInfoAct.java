/*
 * Sends act 1003 to the shop address with the app id. The answer's Promotion value is passed on as
 * a string to the callback with code 0.
 */
package com.sdk.commplatform.virtualstore.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.util.HashParam;

/**
 * 应用推广信息: the promotion text of an app.
 */
public class AppPromotionInfoAct extends RequestAct<String> {

	private final short ACT = 1003;

	public int req(int appId, Context ctx, CallbackListener<String> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		// The app id travels as decimal text, so 1234 becomes "1234".
		param.putParam("AppId", String.valueOf(appId));
		// The int from send is returned to the caller unchanged.
		return send(ACT, Constant.shopUrl, (byte) 0, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		callBack(response, 0, response.getValueByParam("Promotion"));
	}
}
