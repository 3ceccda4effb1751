package com.prinevia.paysdk;

/**
 * State of a payment as the server reports it; PaymentStatusMap maps the server's codes 0 to 8 to
 * these, in this order.
 */
public enum PaymentState {
	STATUS_NEW,
	STATUS_FAILURE,
	STATUS_SUCCESS,
	STATUS_PROCESSING,
	STATUS_REFUND,
	STATUS_CHARGE_BACK,
	STATUS_PART,
	STATUS_FULL,
	STATUS_EXCESS
}
