/*
 * Pairs a currency with the amount held in it; the amount is a double, so it is 0.0 until set.
 */
package com.sdk.commplatform.entry;

/**
 * A balance in a virtual currency.
 */
public class VirtualCurrencyBalance {

	private VirtualCurrency currency;
	private double balance;

	public VirtualCurrency getCurrency() {
		return currency;
	}

	public void setCurrency(VirtualCurrency currency) {
		this.currency = currency;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}
}
