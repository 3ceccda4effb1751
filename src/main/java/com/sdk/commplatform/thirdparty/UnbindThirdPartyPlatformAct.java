package com.sdk.commplatform.thirdparty;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.util.HashParam;

/**
 * 解除第三方平台绑定: unbinds a third-party account from the logged-in user; the callback gets the
 * name of the account unbound.
 */
public class UnbindThirdPartyPlatformAct extends RequestAct<String> {

	private final short ACT = 39;

	public int req(String accountType, String accountName, Context ctx,
			CallbackListener<String> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("ThirdPlatformType", accountType);
		param.putParam("AccountName", accountName);
		return send(ACT, Constant.url, (byte) 2, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		callBack(response, getResultCode(), response.getValueByParam("AccountName"));
	}
}
