package com.sdk.commplatform.entry;

/**
 * The login state of the SDK.
 */
public enum LoginStatus {
	NotLogin, GuestLogin, AccountLogin
}
