/*
 * Sends act 36 with a platform account's user name and password to Constant.url. A result of 0
 * sets ConstantParam.hasBind91. Either way the callback gets the response and result code, with no
 * data.
 */
package com.sdk.commplatform.thirdparty;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.util.HashParam;

/**
 * 其它帐号绑定本地帐号: binds the platform account userName/password to the third-party account
 * that is logged in.
 */
public class OtherBind91Account extends RequestAct {

	private final short ACT = 36;

	public int req(String userName, String password, Context ctx,
			CallbackListener callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("UserName", userName);
		param.putParam("Password", password);
		return send(ACT, Constant.url, (byte) 2, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		int resultCode = getResultCode();
		if (resultCode == 0) {
			// The flag is only ever set here, never cleared, so a failure leaves its earlier value
			// in place.
			ConstantParam.hasBind91 = true;
		}
		callBack(response, resultCode, null);
	}
}
