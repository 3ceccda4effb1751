/*
 * Plain holder of a user's phone-binding state: whether binding is still needed, whether an
 * activity applies with its text, and the bound phone number. Booleans default to false and
 * strings to null until set.
 */
package com.sdk.commplatform.inner.entry;

/**
 * The user's phone-binding state.
 */
public class BindStatusInfo {

	private boolean needBind;
	private boolean hasActivity;
	private String activityInfo;
	private String phoneNo;

	public boolean isNeedBind() {
		return needBind;
	}

	public void setNeedBind(boolean needBind) {
		this.needBind = needBind;
	}

	public boolean isHasActivity() {
		return hasActivity;
	}

	public void setHasActivity(boolean hasActivity) {
		this.hasActivity = hasActivity;
	}

	public String getActivityInfo() {
		return activityInfo;
	}

	public void setActivityInfo(String activityInfo) {
		this.activityInfo = activityInfo;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
}
