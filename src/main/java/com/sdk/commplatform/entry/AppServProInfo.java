/*
 * Plain holder for the app's merchant and service phone; the setters store whatever they get, null
 * included.
 */
package com.sdk.commplatform.entry;

/**
 * The app's merchant and its service phone.
 */
public class AppServProInfo {

	private String merchant;
	private String servicePhone;

	public String getMerchant() {
		return merchant;
	}

	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}
}
