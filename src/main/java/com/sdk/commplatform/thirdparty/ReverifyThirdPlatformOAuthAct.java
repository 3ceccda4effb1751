package com.sdk.commplatform.thirdparty;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.util.HashParam;

/**
 * 重新授权: checks a bound third-party account again, by an authorisation code or by its name and
 * password; the callback gets 1 when the account is verified, 0 when not.
 */
public class ReverifyThirdPlatformOAuthAct extends RequestAct<Integer> {

	private final short ACT = 96;

	public int req(String accountType, String token, String accountName, String accountPass,
			boolean autoLogin, Context ctx, CallbackListener<Integer> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("ThirdPlatformType", accountType);
		if (token != null) {
			param.putParam("OAuthParams", token);
		}
		param.putParam("AccountName", accountName);
		param.putParam("Password", accountPass);
		param.putParam("AutoLogin", autoLogin ? "1" : "0");
		return send(ACT, Constant.url, (byte) 2, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		callBack(response, getResultCode(), getIntValue("Verified", 0, 0));
	}
}
