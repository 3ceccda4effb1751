package com.sdk.commplatform.thirdparty;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.util.HashParam;

/**
 * 使用其它帐号登录: logs in with a third-party account's name and password. The reply says whether
 * the account is bound to a platform account yet (ConstantParam.hasBind91).
 */
public class LoginByOtherAccountAct extends RequestAct {

	private final short ACT = 34;
	private boolean autoLogin;

	public int req(int accountType, String accountName, String accountPass, boolean autoLogin,
			Context ctx, CallbackListener callbackListener) {
		this.autoLogin = autoLogin;
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("ThirdPlatformType", String.valueOf(accountType));
		param.putParam("AccountName", accountName);
		param.putParam("Password", accountPass);
		param.putParam("AutoLogin", autoLogin ? "1" : "0");
		return send(ACT, Constant.url, (byte) 0, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		int resultCode = getResultCode();
		if (resultCode == 0) {
			saveLogin(autoLogin);
		}
		callBack(response, resultCode, null);
	}
}
