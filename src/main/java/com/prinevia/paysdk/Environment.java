package com.prinevia.paysdk;

/**
 * Where payments go. The code is what the server puts in a channel's environment field.
 */
public enum Environment {
	LIVE(1),
	SANDBOX(2);

	private final int code;

	private Environment(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
