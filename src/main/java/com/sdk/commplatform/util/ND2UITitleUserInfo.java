package com.sdk.commplatform.util;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.ThirdAccountTypeInfo;
import com.sdk.commplatform.entry.UserInfo;
import com.sdk.commplatform.entry.VirtualCurrencyBalance;
import com.sdk.commplatform.term2.accountact.UserInfoAct;

/**
 * What the platform's screen titles show of the logged-in user: the profile (fetched once per login), the balances,
 * whether paying asks for the pay password, and the third-party account logged in with.
 */
public class ND2UITitleUserInfo {

	private static ND2UITitleUserInfo instance;

	private UserInfo userInfo;
	private Double bean91Balance;
	private boolean needCheckPsw;
	private VirtualCurrencyBalance virtualCurrency;
	private ThirdAccountTypeInfo thirdPartyPlatform;

	public static synchronized ND2UITitleUserInfo getInstance() {
		if (instance == null) {
			instance = new ND2UITitleUserInfo();
		}
		return instance;
	}

	public void reset() {
		userInfo = null;
		bean91Balance = null;
		needCheckPsw = false;
		virtualCurrency = null;
		thirdPartyPlatform = null;
	}

	/** The user's profile: the one fetched, else fetched now (UserInfoAct) and kept on success. */
	public void initUserInfo(final CallbackListener<UserInfo> callback, Context ctx) {
		if (userInfo != null) {
			callback.callback(0, userInfo);
			return;
		}
		new UserInfoAct().req(ConstantParam.uin, "1", "0", "0", ctx, new CallbackListener<UserInfo>() {
			@Override
			public void callback(int code, UserInfo info) {
				if (code == 0) {
					userInfo = info;
				}
				callback.setResult(getResult());
				callback.callback(code, info);
			}
		});
	}

	/** The profile fetched, or an empty one before that. */
	public UserInfo getUserInfo() {
		return userInfo != null ? userInfo : new UserInfo();
	}

	public Double getBean91Balance() {
		return bean91Balance;
	}

	public void setBean91Balance(Double balance) {
		bean91Balance = balance;
	}

	public boolean isNeedCheckPsw() {
		return needCheckPsw;
	}

	public void setNeedCheckPsw(boolean need) {
		needCheckPsw = need;
	}

	public VirtualCurrencyBalance getVirtualCurrency() {
		return virtualCurrency;
	}

	public void setVirtualCurrency(VirtualCurrencyBalance balance) {
		virtualCurrency = balance;
	}

	public ThirdAccountTypeInfo getThirdPartyPlatform() {
		return thirdPartyPlatform;
	}

	public void setThirdPartyPlatform(ThirdAccountTypeInfo info) {
		thirdPartyPlatform = info;
	}
}
