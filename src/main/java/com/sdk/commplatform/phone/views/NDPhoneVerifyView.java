/*
 * The SMS step of phone registration on top of NDPhoneCodeStep, which is given the layout, the
 * title and the ids of the phone, code, resend and confirm views. sendCode asks the SDK to text a
 * code to the phone. onCode, given the code, checks the password and hands password, code and
 * phone in a ContentMessage to NDAccountRegisterNickView. A title left under
 * AccountRegisterView_Params_Title replaces the default one.
 */
package com.sdk.commplatform.phone.views;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.account.views.NDAccountRegisterNickView;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.util.ND2UIUtil;

/**
 * The SMS step of registering by phone: the code sent to the number and the new account's
 * password; the nickname step (1010) gets them in message 10008.
 */
public class NDPhoneVerifyView extends NDPhoneCodeStep {
	private EditText mPassword;

	public NDPhoneVerifyView(Context context) {
		super(context, R.layout.nd_account_register_phone_verify, R.string.nd_account_register_title,
				R.id.nd_account_register_phone_verify_phone_num, R.id.nd_account_register_phone_verify_code,
				R.id.nd_account_register_code_again, R.id.nd_account_register_confirm);
	}

	public static void show(ContentMessage msg) {
		UtilControlView.showView(ConstantView.NDPhoneVerifyView, false, msg);
	}

	@Override
	protected void configureFrameView() {
		super.configureFrameView();
		// When no such message is stored, the title set by the base class stays.
		ContentMessage guest = UtilControlView.getMessage(ConstantMessageId.AccountRegisterView_Params_Title);
		if (guest != null) {
			mTitle = (String) guest.get("title");
		}
	}

	@Override
	protected void initView(View root) {
		super.initView(root);
		mPassword = (EditText) root.findViewById(R.id.nd_acount_phone_password);
		mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	@Override
	protected void sendCode(String phone, CallbackListener<Object> callback) {
		CommplatformSdk.getInstance().sendPhoneNumber(phone, getContext(), callback);
	}

	@Override
	protected void onCode(String code) {
		// The password is taken as typed, with no trim; a password that checkPass rejects shows a
		// tip and nothing is sent on.
		String password = mPassword.getText().toString();
		if (!ND2UIUtil.checkPass(password)) {
			HttpToast.showToast(mParent, R.string.nd_password_check);
			return;
		}
		ContentMessage msg = new ContentMessage(ConstantMessageId.NDPhoneNumber);
		msg.put("Password", password);
		msg.put("VerifyCode", code);
		// The security question and answer go as empty strings because this flow never asks for
		// them.
		msg.put("SecurityQuestion", "");
		msg.put("SecurityAnswer", "");
		msg.put("mstrGlobalPhone", mPhone);
		// Registration goes on in the nickname step, which reads these keys from the message.
		NDAccountRegisterNickView.show(msg);
	}
}
