package com.sdk.commplatform.thirdparty;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.ThirdAccountTypeInfo;

/**
 * 绑定默认帐号: has the server bind a platform account of its own choosing to the third-party
 * account that is logged in; the callback gets that account.
 */
public class BindDefault91AccountAct extends RequestAct<ThirdAccountTypeInfo> {

	private final short ACT = 37;

	public int req(Context ctx, CallbackListener<ThirdAccountTypeInfo> callbackListener) {
		return send(ACT, Constant.url, (byte) 2, null, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		int resultCode = getResultCode();
		ThirdAccountTypeInfo info = null;
		if (resultCode == 0) {
			ConstantParam.hasBind91 = true;
			ConstantParam.userName = response.getValueByParam("UserName");
			info = new ThirdAccountTypeInfo(getIntValue("ThirdPlatformType", 0, 0),
					ConstantParam.userName, true);
		}
		callBack(response, resultCode, info);
	}
}
