/*
 * Payment fragment base that declares PaymentErrorListener, the callback a host activity
 * implements to receive errors from notifyError.
 */
package com.prinevia.sdk;

import android.os.Bundle;

import com.prinevia.errorcode.PaymentErrorCode;

public abstract class CallbackPaymentFragment extends BasePaymentFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static interface PaymentErrorListener{
        void onPaymentError(PaymentErrorCode errorCode);
    }

}
