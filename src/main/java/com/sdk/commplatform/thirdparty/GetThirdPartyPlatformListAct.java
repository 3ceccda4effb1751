/*
 * Sends act 32 with no parameters. Each PlatformList entry becomes a ThirdPartyPlatform with its
 * type and name, and the list goes to the callback with code 0.
 */
package com.sdk.commplatform.thirdparty;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.ThirdPartyPlatform;

import java.util.List;

/**
 * 第三方渠道列表: the third-party platforms a user may log in or bind with.
 */
public class GetThirdPartyPlatformListAct extends RequestAct<List<ThirdPartyPlatform>> {

	private final short ACT = 32;

	public int req(Context ctx, CallbackListener<List<ThirdPartyPlatform>> callbackListener) {
		return send(ACT, Constant.url, (byte) 0, null, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		callBack(response, 0, readList("PlatformList", item -> {
			ThirdPartyPlatform platform = new ThirdPartyPlatform();
			// The platform type is kept as a string here, while the bound-account list reads the
			// same key with optInt.
			platform.setType(item.optString("ThirdPlatformType"));
			platform.setName(item.optString("Name"));
			return platform;
		}));
	}
}
