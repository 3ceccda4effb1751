/*
 * Wraps a single UserInfo; getUserInfo returns null until setUserInfo is called.
 */
package com.sdk.commplatform.entry;

/**
 * The logged-in user's detailed info.
 */
public class MyUserInfoDetail {

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
