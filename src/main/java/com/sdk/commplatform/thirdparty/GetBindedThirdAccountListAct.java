/*
 * Sends act 33 with no parameters. Each AccountList item is mapped to a ThirdAccountTypeInfo of
 * platform type, account name and validated flag.
 */
package com.sdk.commplatform.thirdparty;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.ThirdAccountTypeInfo;

import java.util.List;

/**
 * 已绑定的第三方帐号列表: the third-party accounts bound to the logged-in user.
 */
public class GetBindedThirdAccountListAct extends RequestAct<List<ThirdAccountTypeInfo>> {

	private final short ACT = 33;

	public int req(Context ctx, CallbackListener<List<ThirdAccountTypeInfo>> callbackListener) {
		return send(ACT, Constant.url, (byte) 2, null, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		// A missing Validated counts as validated because the default is 1; any value other than 1
		// gives false. The code passed is always 0.
		callBack(response, 0, readList("AccountList", item -> new ThirdAccountTypeInfo(
				item.optInt("ThirdPlatformType"), item.optString("AccountName"),
				item.optInt("Validated", 1) == 1)));
	}
}
