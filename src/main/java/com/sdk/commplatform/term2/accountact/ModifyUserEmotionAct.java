/*
 * Sends the emotion text under the Emotion parameter with act 61 to Constant.url and returns what
 * send returns. There is no saveResponse override, so the reply takes RequestAct's own path.
 */
package com.sdk.commplatform.term2.accountact;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.util.HashParam;

/**
 * 设置心情: sets the logged-in user's emotion text.
 */
public class ModifyUserEmotionAct extends RequestAct {

	private final short ACT = 61;

	public int req(String emotion, Context ctx, CallbackListener callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("Emotion", emotion);
		return send(ACT, Constant.url, (byte) 2, param, ctx, callbackListener);
	}
}
