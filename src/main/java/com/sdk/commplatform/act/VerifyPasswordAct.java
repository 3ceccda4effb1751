package com.sdk.commplatform.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.util.HashParam;

/**
 * 校验登录密码: asks whether password is the password of userName; the answer is the code (the
 * reply's ResultCode).
 */
public class VerifyPasswordAct extends RequestAct {

	private final short ACT = 54;

	public int req(String userName, String password, Context ctx,
			CallbackListener callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("UserName", userName);
		param.putParam("Password", password);
		return send(ACT, Constant.url, (byte) 2, param, ctx, callbackListener);
	}
}
