/*
 * Builds the account page: the login account, a password row, a phone binding row and an auto
 * login switch. initView wires the rows once. Each time the page is shown, _initContent asks the
 * shell whether a phone is bound, and the answer sets mPhoneBound, which chooses what the phone
 * row opens.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.CommplatformShell;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.phone.views.NDPhoneBindNumberView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * The account page: the account, the password row (changing it), the phone row (binding a phone,
 * or unbinding the bound one) and auto login.
 */
public class NDMoreAccountView extends NdFrameInnerContent {
	/**
	 * Key under which the pending bind status callback is added and later removed.
	 */
	private static final int ACT_BIND_INFO = 1;
	/**
	 * False until the bind query answers code 0 with true; any failure or a null answer keeps it
	 * false.
	 */
	private boolean mPhoneBound;

	public NDMoreAccountView(Context context) {
		super(context);
	}

	public static void showViewFromSDK(Context ctx) {
		UtilControlView.showView(ctx, 4, ConstantView.MoreAccountView, null);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_more_account_title);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_more_account, null);
	}

	@Override
	protected void initView(View root) {
		((TextView) root.findViewById(R.id.nd_more_account_account_id))
				.setText(CommplatformSdk.getInstance().getLoginAccount());
		root.findViewById(R.id.nd_more_account_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An account without a password opens the view that sets one without sending an
				// old password; otherwise the change password view opens.
				UtilControlView.showView(CommplatformSdk.getInstance().hasSetPassword() ? ConstantView.MoreEditPasswordView : ConstantView.MoreNoPasswordView, null);
			}
		});
		root.findViewById(R.id.nd_more_account_bind_phonenumber_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPhoneBound) {
					UtilControlView.showView(ConstantView.NDPhoneUnbindNumberView, null);
				} else {
					NDPhoneBindNumberView.showInner();
				}
			}
		});
		CheckBox autoLogin = (CheckBox) root.findViewById(R.id.nd_more_account_is_autologin);
		// Checked before the listener is attached, so loading the stored state is not written back
		// to the SDK.
		autoLogin.setChecked(CommplatformSdk.getInstance().isAutoLogin(getContext()));
		autoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton b, boolean checked) {
				CommplatformSdk.getInstance().setAutoLogin(checked, getContext());
			}
		});
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		CallbackListener<Boolean> cb = new CallbackListener<Boolean>() {
			@Override
			public void callback(int code, Boolean bound) {
				remove(ACT_BIND_INFO);
				// Code 0 with true gives bound; code 0 with null or false, or any nonzero code,
				// gives not bound.
				mPhoneBound = code == 0 && bound != null && bound;
				((TextView) findViewById(R.id.nd_more_account_bind_phonenumber_status)).setText(mPhoneBound
						? R.string.nd_more_account_has_bind : R.string.nd_more_account_not_bind);
			}
		};
		add(ACT_BIND_INFO, cb, true);
		CommplatformShell.getInstance().HasBindPhoneNumber(getContext(), cb);
	}
}
