/*
 * Plain mutable holder for a bound account's type code, name and validated flag, filled either
 * through setters or all at once by the three-argument constructor.
 */
package com.sdk.commplatform.entry;

/**
 * A third-party account bound to the user.
 */
public class ThirdAccountTypeInfo {

	private int accountType;
	private String accountName;
	private boolean validated;

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public boolean isValidated() {
		return validated;
	}

	public void setValidated(boolean validated) {
		this.validated = validated;
	}

	/**
	 * Leaves accountType 0, accountName null and validated false until the setters run.
	 */
	public ThirdAccountTypeInfo() {
	}

	public ThirdAccountTypeInfo(int accountType, String accountName, boolean validated) {
		this.accountType = accountType;
		this.accountName = accountName;
		this.validated = validated;
	}
}
