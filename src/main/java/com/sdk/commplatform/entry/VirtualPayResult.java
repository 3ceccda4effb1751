package com.sdk.commplatform.entry;

/**
 * The result of a virtual-currency payment: 0 paid, 11 balance too low.
 */
public class VirtualPayResult {

	private int errorCode;
	private String errDesc;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrDesc() {
		return errDesc;
	}

	public void setErrDesc(String errDesc) {
		this.errDesc = errDesc;
	}
}
