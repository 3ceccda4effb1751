/* Stand-in for the DPay SDK's app details (billing SDK): the app that init registered. */
package com.appzonemap.dpaysdk.entity;

public class DPayAppDetail {
	private final String appId;

	public DPayAppDetail(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
