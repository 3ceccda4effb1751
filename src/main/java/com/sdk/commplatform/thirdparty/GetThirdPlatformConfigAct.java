/*
 * Sends act 38 with one platform type. The reply's ThirdPlatformType, AppKey and RedirectUrl fill
 * a ThirdPlatformConfig, which the callback gets together with the result code.
 */
package com.sdk.commplatform.thirdparty;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.ThirdPlatformConfig;
import com.sdk.commplatform.util.HashParam;

/**
 * 第三方平台配置: what the app needs to ask a third-party platform for authorisation.
 */
public class GetThirdPlatformConfigAct extends RequestAct<ThirdPlatformConfig> {

	private final short ACT = 38;

	public int req(String thirdPlatformType, Context ctx,
			CallbackListener<ThirdPlatformConfig> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("ThirdPlatformType", thirdPlatformType);
		return send(ACT, Constant.url, (byte) 0, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		ThirdPlatformConfig config = new ThirdPlatformConfig();
		config.setType(response.getValueByParam("ThirdPlatformType"));
		config.setAppKey(response.getValueByParam("AppKey"));
		config.setRedirectUrl(response.getValueByParam("RedirectUrl"));
		// The config is built and passed whatever the result code is, so on a failure its fields
		// may be empty and the caller must check the code.
		callBack(response, getResultCode(), config);
	}
}
