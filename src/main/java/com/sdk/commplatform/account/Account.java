package com.sdk.commplatform.account;

/**
 * An account kept on the device: its login name and its auto-login sign (empty when none is kept).
 */
public class Account {

	private final String name;
	private final String sign;

	public Account(String name, String sign) {
		this.name = name;
		this.sign = sign == null ? "" : sign;
	}

	public String getName() {
		return name;
	}

	public String getSign() {
		return sign;
	}
}
