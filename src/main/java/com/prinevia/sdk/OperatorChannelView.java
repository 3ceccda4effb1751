package com.prinevia.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

import com.prinevia.errorcode.PaymentErrorCode;
import com.prinevia.paysdk.utils.Utils;

/**
 * Operator billing: the pay button sends the trace serial number by SMS to the channel's short code
 * (its hint), then the order status is polled. It needs a SIM card.
 */
public class OperatorChannelView extends PrimaryChannelView {

	public OperatorChannelView(Activity activity, View contentView, Bundle bundle) {
		super(activity, contentView, bundle);
	}

	@Override
	protected void submitPayment() {
		if (!Utils.isSimCardAvailable(activity)) {
			Toast.makeText(activity, ResourceUtils.getStringId(activity, "com_mobogenie_paysdk_pay_error"), Toast.LENGTH_LONG).show();
			notifyError(PaymentErrorCode.PAYMENT_FAILED);
			return;
		}
		SmsManager.getDefault().sendTextMessage(channel.getHint(), null, trace.getSerialNumber(), null, null);
		super.submitPayment();
	}
}
