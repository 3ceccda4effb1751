/*
 * Carries the answer to a purchase request: an error code and text, whether buying may go ahead,
 * and an order serial. Each field is set on its own, and nothing here keeps canBuy consistent with
 * errCode.
 */
package com.sdk.commplatform.entry;

/**
 * The answer to a purchase request.
 */
public class ReqPurchaseResultInfo {

	private int errCode;
	private boolean canBuy;
	private String orderSerial;
	private String errDesc;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public boolean isCanBuy() {
		return canBuy;
	}

	public void setCanBuy(boolean canBuy) {
		this.canBuy = canBuy;
	}

	public String getOrderSerial() {
		return orderSerial;
	}

	public void setOrderSerial(String orderSerial) {
		this.orderSerial = orderSerial;
	}

	public String getErrDesc() {
		return errDesc;
	}

	public void setErrDesc(String errDesc) {
		this.errDesc = errDesc;
	}
}
