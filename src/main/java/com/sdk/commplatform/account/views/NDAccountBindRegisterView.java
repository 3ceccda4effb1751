/*
 * Shows the bind form inside the platform frame and sends the bind request once the input checks
 * pass. initView finds the fields and wires the agreement link and the send button. bind checks
 * the account, the password and the agreement in that order and shows a toast for the first
 * failure. It then hands a LoginDone callback for ACT_BIND to send and passes the same callback to
 * otherBind91Account. While getCallback(ACT_BIND) is non-null, a further tap starts no new
 * request.
 */
package com.sdk.commplatform.account.views;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * Binding a platform account to the third-party login: account, nickname and password, with the
 * agreement accepted; bound, the login ends.
 */
public class NDAccountBindRegisterView extends NdFrameInnerContent {
	/**
	 * This id links the guard in bind to the LoginDone callback it creates.
	 */
	private static final int ACT_BIND = 1;
	private EditText mAccount;
	private EditText mNickname;
	private EditText mPassword;
	private CheckBox mAgree;

	public NDAccountBindRegisterView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_account_bind_register_title);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_account_bind_register, null);
	}

	@Override
	protected void initView(View root) {
		mAccount = (EditText) root.findViewById(R.id.nd_account_bind_register_account);
		mNickname = (EditText) root.findViewById(R.id.nd_account_bind_register_nickname);
		mPassword = (EditText) root.findViewById(R.id.nd_account_bind_register_password);
		// Masks the password as it is typed.
		mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		mAgree = (CheckBox) root.findViewById(R.id.nd_account_bind_register_is_agree);
		root.findViewById(R.id.nd_account_bind_register_agreement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilControlView.showView(ConstantView.AccountRegisterAgreementView, null);
			}
		});
		// This button starts bind.
		root.findViewById(R.id.nd_account_bind_register_send_sms).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bind();
			}
		});
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
	}

	private void bind() {
		String account = mAccount.getText().toString().trim();
		// Unlike the account and the nickname, the password is not trimmed, so leading and
		// trailing spaces are sent as part of it.
		String password = mPassword.getText().toString();
		if (TextUtils.isEmpty(account)) {
			HttpToast.showToast(mParent, R.string.nd_error_account_empty);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			HttpToast.showToast(mParent, R.string.nd_error_password_empty);
			return;
		}
		if (!mAgree.isChecked()) {
			HttpToast.showToast(mParent, R.string.nd_account_register_agreement);
			return;
		}
		// Returns at once while a callback for ACT_BIND is still present, so repeated taps send
		// only one request.
		if (getCallback(ACT_BIND) != null) {
			return;
		}
		LoginDone<Object> cb = new LoginDone<Object>(ACT_BIND);
		send(cb);
		// The nickname is trimmed but not checked, so an empty nickname is passed on.
		CommplatformSdk.getInstance().otherBind91Account(account, password, mNickname.getText().toString().trim(),
				true, false, getContext(), cb);
	}
}
