/*
 * Stand-in for Fortumo's mp.PaymentActivity (billing SDK, not served by any registry). No money moves here: a payment
 * is answered as failed (unpaid) unless a test's own call to setNextPaymentPaid has set the next one paid. A paid
 * payment calls onPaymentSuccess and, once MpUtils has enabled it, sends the payment-status broadcast with billing_status 2.
 */
package mp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PaymentActivity extends Activity {

	public static final int MESSAGE_STATUS_BILLED = 2;
	public static final int MESSAGE_STATUS_FAILED = 3;

	private static Integer nextPaidCredits;
	private static int messageCounter;

	/** Test hook: the next payment is billed and credits the given amount. */
	public static void setNextPaymentPaid(int creditAmount) {
		nextPaidCredits = creditAmount;
	}

	public void makePayment(final PaymentRequest request) {
		final Integer credits = nextPaidCredits;
		nextPaidCredits = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (credits == null) {
					onPaymentFailed(new PaymentResponse(request, MESSAGE_STATUS_FAILED));
					return;
				}
				onPaymentSuccess(new PaymentResponse(request, MESSAGE_STATUS_BILLED));
				if (!MpUtils.broadcastEnabled) {
					return;
				}
				Intent intent = new Intent(MpUtils.PAYMENT_BROADCAST_ACTION);
				intent.setPackage(getPackageName());
				intent.putExtra("billing_status", MESSAGE_STATUS_BILLED);
				intent.putExtra("credit_amount", String.valueOf(credits));
				intent.putExtra("credit_name", request.getDisplayString());
				intent.putExtra("product_name", request.getProductName());
				intent.putExtra("service_id", request.getServiceId());
				intent.putExtra("message_id", String.valueOf(++messageCounter));
				intent.putExtra("payment_code", UUID.randomUUID().toString());
				sendBroadcast(intent);
			}
		});
	}

	protected void onPaymentCanceled(PaymentResponse response) {
	}

	protected void onPaymentFailed(PaymentResponse response) {
	}

	protected void onPaymentPending(PaymentResponse response) {
	}

	protected void onPaymentSuccess(PaymentResponse response) {
	}
}
