/*
 * Sends feedback with act 462 to Constant.mpUrl: the type as a decimal string, the text, and a
 * phone number under PhoneNo. No saveResponse is overridden, so the reply takes RequestAct's own
 * path.
 */
package com.sdk.commplatform.term2.messageact;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.util.HashParam;

/**
 * 反馈信息发送到服务提供商: sends the feedback type, its text and a phone number to call back on.
 */
public class Nd2FeedBackToServProAct extends RequestAct {

	private final short ACT = 462;

	public int req(int feedbackType, String content, String phoneNum, Context ctx,
			CallbackListener callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("FeedbackType", String.valueOf(feedbackType));
		param.putParam("Content", content);
		param.putParam("PhoneNo", phoneNum);
		return send(ACT, Constant.mpUrl, (byte) 0, param, ctx, callbackListener);
	}
}
