/*
 * Plain mutable holder of a platform's type, app key and redirect URL; the type is kept as text,
 * and each field stays null until set.
 */
package com.sdk.commplatform.entry;

/**
 * The OAuth settings of a third-party platform.
 */
public class ThirdPlatformConfig {

	private String type;
	private String appKey;
	private String redirectUrl;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
}
