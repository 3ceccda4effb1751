/*
 * Enumerates payment failure kinds, each able to carry an ErrorMessages detail; since enum
 * constants are singletons, setIERR overwrites that detail for every holder of the constant.
 */
package com.prinevia.errorcode;

import com.prinevia.sdk.ErrorMessages;

public enum PaymentErrorCode {
	USER_CANCELED,
	PRE_PLACE_ORDER_FAILED,
	PAYMENT_FAILED,
	PAYMENT_SERVER_ERROR,
	PAYMENT_UNCONSUMED,
	CHECK_ORDER_FAILED,
	CONNECTION_ERROR;
	
	private ErrorMessages internalError;
	
	public PaymentErrorCode setIERR(ErrorMessages error){
		internalError = error;
		return this;
	}
	/**
	 * 获取错误的具体描述
	 */
	public ErrorMessages getIERR(){
		return internalError;
	}
}
