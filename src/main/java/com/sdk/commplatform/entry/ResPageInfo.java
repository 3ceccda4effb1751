/*
 * Holds the app's info text, its URL and a date-time as plain strings that are stored and returned
 * unchanged; nothing parses the URL or the date.
 */
package com.sdk.commplatform.entry;

/**
 * The app's page in the platform's resources.
 */
public class ResPageInfo {

	private String appInfo;
	private String appUrl;
	private String dateTime;

	public String getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
