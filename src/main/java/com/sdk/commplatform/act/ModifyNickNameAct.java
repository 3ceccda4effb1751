/*
 * Sends the new nick name as a session-bound request. When the reply carries NickName, it is
 * stored in ConstantParam before the callback.
 */
package com.sdk.commplatform.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.util.HashParam;

/**
 * 修改昵称: sets the logged-in user's nick name; the callback gets the name the server kept.
 */
public class ModifyNickNameAct extends RequestAct<String> {

	private final short ACT = 6;

	public int req(String nickName, Context ctx, CallbackListener<String> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("NickName", nickName);
		// headerType 2 is the session-bound header.
		return send(ACT, Constant.url, (byte) 2, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		// An absent NickName leaves ConstantParam.nickName as it was, and the listener gets null
		// along with the ResultCode.
		String nickName = response.getValueByParam("NickName");
		if (nickName != null) {
			ConstantParam.nickName = nickName;
		}
		callBack(response, getResultCode(), nickName);
	}
}
