package com.sdk.commplatform.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.util.HashParam;

/**
 * 使用SessionId登录: the server takes a session it issued and answers with its user, who is then
 * logged in here as by LoginAct.
 */
public class LoginBySessionIdAct extends RequestAct<Object> {

	private final short ACT = 10;

	public int req(String sessionId, String channelId, Context ctx,
			CallbackListener<Object> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("SessionId", sessionId);
		param.putParam("ChannelId", channelId);
		return send(ACT, Constant.url, (byte) 0, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		int resultCode = getResultCode();
		if (resultCode == 0) {
			saveLogin(false);
		}
		callBack(response, resultCode, null);
	}
}
