/*
 * Pairs a currency's name with its type; the nested enum has two values, CUSTOM and BEAN91, and
 * type stays null until set.
 */
package com.sdk.commplatform.entry;

/**
 * A currency of the virtual store.
 */
public class VirtualCurrency {

	private VirtualCurrencyType type;
	private String name;

	public VirtualCurrencyType getType() {
		return type;
	}

	public void setType(VirtualCurrencyType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public enum VirtualCurrencyType {
		CUSTOM, BEAN91
	}
}
