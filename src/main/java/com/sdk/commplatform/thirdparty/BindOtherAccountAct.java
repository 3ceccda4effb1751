/*
 * Sends act 35 to Constant.url with the third-party platform type, account name and password. No
 * reply data is read here, since saveResponse is not overridden.
 */
package com.sdk.commplatform.thirdparty;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.util.HashParam;

/**
 * 绑定其它帐号: binds a third-party account, given by its name and password, to the logged-in user.
 */
public class BindOtherAccountAct extends RequestAct {

	private final short ACT = 35;

	public int req(String accountType, String accountName, String accountPass, Context ctx,
			CallbackListener callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		// The platform type is passed through as the caller's string, unconverted.
		param.putParam("ThirdPlatformType", accountType);
		param.putParam("AccountName", accountName);
		param.putParam("Password", accountPass);
		return send(ACT, Constant.url, (byte) 2, param, ctx, callbackListener);
	}
}
