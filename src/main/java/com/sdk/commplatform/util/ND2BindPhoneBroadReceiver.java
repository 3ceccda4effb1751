package com.sdk.commplatform.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.sdk.commplatform.CallbackListener;

/**
 * Waits for the platform's answer to a binding SMS: the first incoming SMS that quotes the text sent ends the wait
 * with code 0 and 1 (bound); the receiver then unregisters itself.
 */
public class ND2BindPhoneBroadReceiver extends BroadcastReceiver {

	private final String smsContent;
	private final CallbackListener<Integer> callback;
	private final Context ctx;

	public ND2BindPhoneBroadReceiver(String smsContent, CallbackListener<Integer> callback, Context ctx) {
		this.smsContent = smsContent;
		this.callback = callback;
		this.ctx = ctx;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		for (SmsMessage m : messages) {
			String body = m == null ? null : m.getMessageBody();
			if (body != null && smsContent != null && body.contains(smsContent)) {
				ctx.unregisterReceiver(this);
				if (callback != null && !callback.isDestroy()) {
					callback.callback(0, 1);
				}
				return;
			}
		}
	}
}
