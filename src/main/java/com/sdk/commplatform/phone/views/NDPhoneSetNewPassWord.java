/*
 * Takes the number and code posted by the code step, lets the user type a new password with a
 * show-password toggle, and sends the number, code and password to the SDK's reset call. The
 * password must pass ND2UIUtil.checkPass, and only one reset may be out at a time, tracked under
 * ACT_RESET with a load indicator. On success a toast is shown and the login screen is shown as
 * the previous view, with a message holding the number. A failure shows the response toast and the
 * screen stays open.
 */
package com.sdk.commplatform.phone.views;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.util.ND2UIUtil;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * Finding a password, last step: the new password for the number and code of message 10004. Once
 * set, the login screen comes back with the number (message 10008).
 */
public class NDPhoneSetNewPassWord extends NdFrameInnerContent {
	private static final int ACT_RESET = 1;
	/**
	 * The number and code are empty until the message is read. With no message, the reset is sent
	 * with empty strings.
	 */
	private String mPhone = "";
	private String mCode = "";
	private EditText mPassword;

	public NDPhoneSetNewPassWord(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_set_password_title);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_set_new_password, null);
	}

	@Override
	protected void initView(View root) {
		mPassword = (EditText) root.findViewById(R.id.nd_input_new_password);
		// The field starts masked, and the checkbox below switches it between masked and plain
		// text.
		mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		((CheckBox) root.findViewById(R.id.nd_find_password_show_password))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton b, boolean show) {
						// HideReturnsTransformationMethod shows the typed characters as they are.
						mPassword.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
								: PasswordTransformationMethod.getInstance());
					}
				});
		root.findViewById(R.id.nd_find_password_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		if (isNew) {
			ContentMessage msg = UtilControlView.getMessage(ConstantMessageId.NDPhoneSetPasswordView_Params);
			if (msg != null) {
				mPhone = (String) msg.get("PhoneNum");
				mCode = (String) msg.get("VerifyCode");
				UtilControlView.removeMessage(ConstantMessageId.NDPhoneSetPasswordView_Params);
			}
			((TextView) findViewById(R.id.nd_account_register_phone_code)).setText(mPhone);
		}
	}

	private void confirm() {
		final String password = mPassword.getText().toString();
		// The method stops for a password that fails the check or for a reset already waiting. The
		// toast appears only when nothing is waiting, so taps during a reset are silent.
		if (!ND2UIUtil.checkPass(password) || getCallback(ACT_RESET) != null) {
			if (getCallback(ACT_RESET) == null) {
				HttpToast.showToast(mParent, R.string.nd_password_check);
			}
			return;
		}
		CallbackListener<String> cb = new CallbackListener<String>() {
			@Override
			public void callback(int code, String result) {
				// Unregistering first lets confirm work again once any answer has arrived.
				remove(ACT_RESET);
				notifyLoadStatus(false);
				if (code == 0) {
					HttpToast.showToast(mParent, R.string.nd_find_password_reset_success);
					ContentMessage msg = new ContentMessage(ConstantMessageId.NDPhoneNumber);
					msg.put("PhoneNum", mPhone);
					// The login screen gets a message under NDPhoneNumber that holds only
					// PhoneNum, the full number that the code step passed on.
					UtilControlView.showPreView(ConstantView.AccountLoginView, msg);
				} else {
					HttpToast.showResponseToast(this, mParent, code);
				}
			}
		};
		// The callback is registered and the indicator shown before the call, so the getCallback
		// check above blocks a second reset while this one is out.
		add(ACT_RESET, cb, true);
		notifyLoadStatus(true);
		CommplatformSdk.getInstance().reSetPassword(mPhone, mCode, password, "", getContext(), cb);
	}
}
