/*
 * Maps integer payment status codes 0 through 8 to PaymentState values in a HashMap filled by an
 * instance initializer. A code outside that range yields null from get.
 */
package com.prinevia.sdk;

import com.prinevia.paysdk.PaymentState;

import java.util.HashMap;

public class PaymentStatusMap {
	
	public static final HashMap<Integer,PaymentState> paymentStatusByCode = new HashMap<Integer,PaymentState>(){
		{  
		  put(0,PaymentState.STATUS_NEW);
		  put(1,PaymentState.STATUS_FAILURE);
		  put(2,PaymentState.STATUS_SUCCESS);
		  put(3,PaymentState.STATUS_PROCESSING);
		  put(4,PaymentState.STATUS_REFUND);
		  put(5,PaymentState.STATUS_CHARGE_BACK);
		  put(6,PaymentState.STATUS_PART);
		  put(7,PaymentState.STATUS_FULL);
		  put(8,PaymentState.STATUS_EXCESS);
		}  
	};  
}
