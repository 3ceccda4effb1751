/*
 * Pairs each failure case with the short text recorded for it; callers read the text through
 * getMessage rather than the constant's name.
 */
package com.prinevia.sdk;

/**
 * Error details recorded with analytics operations (key IERR).
 */
public enum ErrorMessages {
	CONNECTION_FAILED("connection failed"),
	CHECK_ORDER_FAILED("check order failed"),
	VERIFY_ORDER_PRINEVIA_DEAL_PART_PAYMENT("part payment without cp deal"),
	START_MAKE_TRACE_TASK_FAILED("make trace task failed"),
	PREPLACEORDERTASK_FAILED("pre-place order task failed"),
	THE_PAYMENT_PENDING("the payment is pending"),
	THE_PAYMENT_FINISHED("the payment is finished"),
	THE_PAYMENT_CANCELD("the payment is cancelled"),
	PAYPAL_RESULT_EXTRAS_INVALID("paypal result extras invalid");

	/**
	 * Fixed per constant at declaration and never changed afterwards.
	 */
	private final String message;

	private ErrorMessages(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
