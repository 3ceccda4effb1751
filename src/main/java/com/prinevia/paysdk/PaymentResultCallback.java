/*
 * Receives the outcome of one payment: a PaymentResult on success, or a PaymentErrorCode on
 * failure.
 */
package com.prinevia.paysdk;

import com.prinevia.errorcode.PaymentErrorCode;

public interface PaymentResultCallback {
    public void onPaymentSuccess(PaymentResult paymentResult);
    public void onPaymentFailed(PaymentErrorCode error);
}
