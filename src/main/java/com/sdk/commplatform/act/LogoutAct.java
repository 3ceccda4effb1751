package com.sdk.commplatform.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.constant.Constant;

/**
 * 会话登出: ends the session named in the request header on the server. The SDK clears its own
 * login state itself.
 */
public class LogoutAct extends RequestAct {

	private final short ACT = 17;

	public int req(Context ctx, CallbackListener callbackListener) {
		return send(ACT, Constant.url, (byte) 2, null, ctx, callbackListener);
	}
}
