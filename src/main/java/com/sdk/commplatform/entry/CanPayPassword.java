package com.sdk.commplatform.entry;

/**
 * Whether paying asks for the pay password; value() is the number the server takes.
 */
public enum CanPayPassword {
	NotNeed(0), Need(1);

	private final int value;

	CanPayPassword(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
