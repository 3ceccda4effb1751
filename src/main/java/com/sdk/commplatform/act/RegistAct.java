package com.sdk.commplatform.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.util.HashParam;

/**
 * 注册帐号: registers a user name (a pre-registered one from ReadyRegistAccountAct or one the user
 * chose) and logs the new account in. The code is the reply's ResultCode (a taken name is refused
 * there).
 */
public class RegistAct extends RequestAct {

	private final short ACT = 20;
	private boolean sendSms;

	public RegistAct(boolean sendSms) {
		this.sendSms = sendSms;
	}

	public int req(String userName, String password, String nickName,
			boolean isPreRegisterUserName, Context ctx,
			CallbackListener callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("UserName", userName);
		param.putParam("Password", password);
		param.putParam("NickName", nickName);
		param.putParam("IsPreRegister", isPreRegisterUserName ? "1" : "0");
		param.putParam("SendSms", sendSms ? "1" : "0");
		return send(ACT, Constant.url, (byte) 0, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		int resultCode = getResultCode();
		if (resultCode == 0) {
			saveLogin(true);
			ConstantParam.smsServerPhoneNum = response.getValueByParam("SmsServerPhoneNum");
		}
		callBack(response, resultCode, null);
	}
}
