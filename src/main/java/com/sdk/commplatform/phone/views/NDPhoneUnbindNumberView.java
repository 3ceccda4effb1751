/*
 * A screen for removing the phone number from the account: gainCode sends the typed phone to
 * sendUnBindSMSCode, then unbind sends the typed code and phone to unBindPhone. Each request
 * object is registered with send under its own act id just before the SDK call. A non-null
 * getCallback for that id makes a later tap return without a new request. configureFrameView turns
 * on the title bar and back button and sets the title.
 */
package com.sdk.commplatform.phone.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.inner.entry.BindStatusInfo;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** Unbinding the account's phone: an SMS code to the bound number, then the unbind. */
public class NDPhoneUnbindNumberView extends NdFrameInnerContent {
	/**
	 * The two request ids; each action checks only its own id with getCallback, so a pending code
	 * request does not stop an unbind tap.
	 */
	private static final int ACT_CODE = 1;
	private static final int ACT_UNBIND = 2;
	private EditText mPhone;
	private EditText mCode;

	public NDPhoneUnbindNumberView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_unbind_phone_number_title);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_unbind_phone_number, null);
	}

	@Override
	protected void initView(View root) {
		mPhone = (EditText) root.findViewById(R.id.nd_unbind_phone_number_bind_edit_phone_number);
		mCode = (EditText) root.findViewById(R.id.nd_unbind_phone_number_bind_edit_code);
		// Both buttons only call the private methods below; every check happens there, not in the
		// listeners.
		root.findViewById(R.id.nd_unbind_phone_number_gain).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gainCode();
			}
		});
		root.findViewById(R.id.nd_unbind_phone_number_bind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unbind();
			}
		});
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
	}

	private void gainCode() {
		String phone = mPhone.getText().toString().trim();
		// An empty phone returns silently with no tip, unlike an empty code in unbind, and so does
		// a code request already registered under ACT_CODE.
		if (TextUtils.isEmpty(phone) || getCallback(ACT_CODE) != null) {
			return;
		}
		Request<BindStatusInfo> cb = new Request<BindStatusInfo>(ACT_CODE) {
			@Override
			protected void onSuccess(BindStatusInfo info) {
				HttpToast.showToast(mParent, R.string.nd_sms_had_send_tip);
			}
		};
		// Registered before the SDK call, so a second tap that comes before the reply finds it
		// through getCallback(ACT_CODE).
		send(cb);
		CommplatformSdk.getInstance().sendUnBindSMSCode(phone, getContext(), cb);
	}

	private void unbind() {
		String phone = mPhone.getText().toString().trim();
		String verifyCode = mCode.getText().toString().trim();
		// Only the code is checked here; the phone field is sent even when empty, while an empty
		// code shows the enter-code tip.
		if (TextUtils.isEmpty(verifyCode)) {
			HttpToast.showToast(mParent, R.string.nd_bind_phone_number_enter_code_tip);
			return;
		}
		if (getCallback(ACT_UNBIND) != null) {
			return;
		}
		// Built with the act id and the unbind tip string, then registered the same way as the
		// code request.
		BackOnSuccess<Boolean> cb = new BackOnSuccess<Boolean>(ACT_UNBIND, R.string.nd_unbind_phone_tips);
		send(cb);
		// unBindPhone takes the code first and the phone second.
		CommplatformSdk.getInstance().unBindPhone(verifyCode, phone, getContext(), cb);
	}
}
