package com.sdk.commplatform.entry;

import com.sdk.commplatform.inner.entry.NdOrderStatusInfo;

/**
 * The result of a pay order: its serial and whether it succeeded, beside the order's state.
 */
public class PayResultInfo extends NdOrderStatusInfo {

	private String orderSerial;
	private boolean success;

	public String getOrderSerial() {
		return orderSerial;
	}

	public void setOrderSerial(String orderSerial) {
		this.orderSerial = orderSerial;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
