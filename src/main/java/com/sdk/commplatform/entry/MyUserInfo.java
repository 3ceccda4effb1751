/*
 * Wraps a single MyBaseInfo; getMyBaseInfo returns null until setMyBaseInfo is called.
 */
package com.sdk.commplatform.entry;

/**
 * The logged-in user's info.
 */
public class MyUserInfo {

	private MyBaseInfo myBaseInfo;

	public MyBaseInfo getMyBaseInfo() {
		return myBaseInfo;
	}

	public void setMyBaseInfo(MyBaseInfo myBaseInfo) {
		this.myBaseInfo = myBaseInfo;
	}
}
