/*
 * Stand-in for Mimopay's com.mimopay.Mimopay (airtime and voucher billing SDK, not served by any registry). No money
 * moves here: a payment with a valid phone number or code is answered as failed (unpaid) unless a test's own call to
 * setNextPaymentPaid has set the next one paid. A malformed phone number or code is refused as Mimopay would.
 * Answers come asynchronously on the main looper.
 */
package com.mimopay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

public class Mimopay {

	private static boolean nextPaymentPaid;

	private final String clientTxId;
	private final MimopayInterface callback;

	public Mimopay(Activity activity, String clientTxId, String merchantId, String productName, String email,
			String secretKeyStaging, String secretKeyGateway, String userId, MimopayInterface callback) {
		this.clientTxId = clientTxId;
		this.callback = callback;
	}

	/** Test hook: the next payment is paid. */
	public static void setNextPaymentPaid() {
		nextPaymentPaid = true;
	}

	public void enableGateway(boolean gateway) {
	}

	public void enableLog(boolean log) {
	}

	public void executeXLAirtime(String amount, String phone, boolean autoSms) {
		if (isPhoneNumber(phone)) {
			answer("xl_airtime", phone);
		} else {
			refuse("InvalidPhoneNumber");
		}
	}

	/** A paid Upoint answer carries the SMS text (with its code) and the number to send it to. */
	public void executeUPointAirtime(String amount, String phone, boolean autoSms) {
		if (isPhoneNumber(phone)) {
			answer("upoint_airtime", "UPOINT " + Math.abs(clientTxId.hashCode() % 100000) + " " + amount, "99899");
		} else {
			refuse("InvalidPhoneNumber");
		}
	}

	public void executeTopup(String channel, String code) {
		if (code.matches("\\d{12,16}")) {
			answer(channel);
		} else {
			refuse("InvalidVoucherCode");
		}
	}

	public void executeXLHrn(String code) {
		executeTopup("xl_hrn", code);
	}

	/** An Indonesian mobile number: 08.. or 628.. (an optional +), 10 to 14 digits in all. */
	private static boolean isPhoneNumber(String phone) {
		return phone != null && phone.matches("\\+?(08|628)\\d{7,11}") && phone.replace("+", "").length() <= 14;
	}

	private void answer(String channel, String... details) {
		boolean paid = nextPaymentPaid;
		nextPaymentPaid = false;
		if (paid) {
			ArrayList<String> params = new ArrayList<String>();
			params.add(channel);
			params.addAll(Arrays.asList(details));
			post("SUCCESS", params);
		} else {
			post("ERROR", new ArrayList<String>(Arrays.asList(channel, "PaymentFailed")));
		}
	}

	private void refuse(String reason) {
		post("ERROR", new ArrayList<String>(Arrays.asList(reason)));
	}

	private void post(final String status, final ArrayList<String> params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onReturn(status, params);
			}
		});
	}
}
