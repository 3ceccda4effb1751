package com.sdk.commplatform.util;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.entry.ThirdAccountTypeInfo;
import com.sdk.commplatform.entry.UserInfo;
import com.sdk.commplatform.entry.VirtualCurrencyBalance;

/** What the platform screens know of the logged-in user: the user info, balances, the pay check. */
public class ND2UITitleUserInfo {
	private static final ND2UITitleUserInfo sInstance = new ND2UITitleUserInfo();

	private UserInfo mUserInfo;
	private Double mBean91Balance;
	private boolean mNeedCheckPsw;
	private VirtualCurrencyBalance mVirtualCurrency;
	private ThirdAccountTypeInfo mThirdPartyPlatform;

	public static ND2UITitleUserInfo getInstance() {
		return sInstance;
	}

	public void reset() {
		mUserInfo = null;
		mBean91Balance = null;
		mNeedCheckPsw = false;
		mVirtualCurrency = null;
		mThirdPartyPlatform = null;
	}

	/** Fetches the logged-in user's info (base info, points, emotion) and keeps it. */
	public void initUserInfo(final CallbackListener<UserInfo> callback, Context ctx) {
		CallbackListener<UserInfo> keep = new CallbackListener<UserInfo>() {
			@Override
			public void callback(int code, UserInfo info) {
				if (code == 0 && info != null) {
					mUserInfo = info;
				}
				if (callback != null && !callback.isDestroy()) {
					callback.callback(code, info);
				}
			}
		};
		CommplatformSdk sdk = CommplatformSdk.getInstance();
		sdk.getUserInfo(sdk.getLoginUin(),
				CommplatformSdk.USER_BASE_INFO | CommplatformSdk.USER_POINT | CommplatformSdk.USER_EMOTION, ctx, keep);
	}

	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setBean91Balance(Double balance) {
		mBean91Balance = balance;
	}

	public Double getBean91Balance() {
		return mBean91Balance;
	}

	public void setNeedCheckPsw(boolean need) {
		mNeedCheckPsw = need;
	}

	public boolean isNeedCheckPsw() {
		return mNeedCheckPsw;
	}

	public void setVirtualCurrency(VirtualCurrencyBalance balance) {
		mVirtualCurrency = balance;
	}

	public VirtualCurrencyBalance getVirtualCurrency() {
		return mVirtualCurrency;
	}

	public void setThirdPartyPlatform(ThirdAccountTypeInfo info) {
		mThirdPartyPlatform = info;
	}
}
