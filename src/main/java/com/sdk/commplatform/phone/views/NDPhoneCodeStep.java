/*
 * Base for screens that follow an SMS code. The constructor takes the layout, the title, and the
 * ids of the phone text, code field, resend button and next button, so a subclass supplies only
 * how to resend and what to do with the code. On a new showing the number is rebuilt from the
 * NDPhoneNumber message and shown. Next passes the trimmed code to onCode unless it is empty, and
 * resend goes through sendCode as a single tracked request.
 */
package com.sdk.commplatform.phone.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * A step after an SMS code went to the number of message 10008 ({CountryCode "+NN", PhoneNum}):
 * the number shown, the code typed (required), and sending the code again.
 */
abstract class NDPhoneCodeStep extends NdFrameInnerContent {
	private static final int ACT_RESEND = 1;
	/**
	 * The number starts empty rather than null, so showing it and resending still work when no
	 * message came.
	 */
	protected String mPhone = "";
	private final int mLayout;
	private final int mTitleId;
	private final int mPhoneId;
	private final int mCodeId;
	private final int mAgainId;
	private final int mNextId;
	private TextView mPhoneText;
	private EditText mCode;

	NDPhoneCodeStep(Context context, int layout, int titleId, int phoneId, int codeId, int againId, int nextId) {
		super(context);
		mLayout = layout;
		mTitleId = titleId;
		mPhoneId = phoneId;
		mCodeId = codeId;
		mAgainId = againId;
		mNextId = nextId;
	}

	/** Sends the code to the number again. */
	protected abstract void sendCode(String phone, CallbackListener<Object> callback);

	/** The code is typed: the next step. */
	protected abstract void onCode(String code);

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(mTitleId);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(mLayout, null);
	}

	@Override
	protected void initView(View root) {
		mPhoneText = (TextView) root.findViewById(mPhoneId);
		mCode = (EditText) root.findViewById(mCodeId);
		root.findViewById(mAgainId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resend();
			}
		});
		root.findViewById(mNextId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is trimmed, so a code of only spaces counts as empty and shows the tip
				// instead.
				String code = mCode.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					HttpToast.showToast(mParent, R.string.nd_bind_phone_number_enter_code_tip);
				} else {
					onCode(code);
				}
			}
		});
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		if (isNew) {
			ContentMessage msg = UtilControlView.getMessage(ConstantMessageId.NDPhoneNumber);
			if (msg != null) {
				// For example, a CountryCode of " +44 " and a PhoneNum of "7000000000" give
				// "+447000000000". Only the country code is trimmed, and String.valueOf turns a
				// missing code into "null".
				mPhone = String.valueOf(msg.get("CountryCode")).trim() + msg.get("PhoneNum");
				UtilControlView.removeMessage(ConstantMessageId.NDPhoneNumber);
			}
			// The text is set even without a message, showing the previous number or the empty
			// string.
			mPhoneText.setText(mPhone);
		}
	}

	private void resend() {
		// While a resend is waiting, further taps do nothing.
		if (getCallback(ACT_RESEND) != null) {
			return;
		}
		Request<Object> cb = new Request<Object>(ACT_RESEND) {
			@Override
			protected void onSuccess(Object result) {
				HttpToast.showToast(mParent, R.string.sms_notify);
			}
		};
		// send registers the request before sendCode, so the waiting check above sees it while the
		// request is out.
		send(cb);
		sendCode(mPhone, cb);
	}
}
