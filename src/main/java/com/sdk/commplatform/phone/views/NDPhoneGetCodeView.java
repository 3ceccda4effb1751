/*
 * Password recovery's code step, built on the shared code-step base. Resending asks the SDK for
 * another password SMS, and a typed code moves on to the new-password screen with the number and
 * the code.
 */
package com.sdk.commplatform.phone.views;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;

/**
 * Finding a password, second step: the code the SMS brought; the new password step (5000) gets
 * the number and code in message 10004.
 */
public class NDPhoneGetCodeView extends NDPhoneCodeStep {
	public NDPhoneGetCodeView(Context context) {
		super(context, R.layout.nd_find_password_verify, R.string.nd_find_password_title,
				R.id.nd_find_password_verify_phone_num, R.id.nd_find_password_verify_code,
				R.id.nd_find_password_verify_code_again, R.id.nd_find_password_verify);
	}

	public static void show(ContentMessage msg) {
		// The caller's message is passed to showView unchanged. The base then reads the number
		// from the NDPhoneNumber message.
		UtilControlView.showView(ConstantView.NDGetPhoneCode, false, msg);
	}

	@Override
	protected void sendCode(String phone, CallbackListener<Object> callback) {
		CommplatformSdk.getInstance().sendPasswordSMSCode(phone, getContext(), callback);
	}

	@Override
	protected void onCode(String code) {
		ContentMessage msg = new ContentMessage(ConstantMessageId.NDPhoneSetPasswordView_Params);
		// mPhone already holds the country code joined to the number, so the next step receives
		// that full form.
		msg.put("PhoneNum", mPhone);
		msg.put("VerifyCode", code);
		UtilControlView.showView(ConstantView.NDSetPhonePassword, false, msg);
	}
}
