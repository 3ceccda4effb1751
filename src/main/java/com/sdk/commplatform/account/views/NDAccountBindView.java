/*
 * A screen shown after a third-party login with two buttons. "Yes" opens the account-bind
 * registration screen with no message. "No" asks the SDK for a default account, passing a
 * LoginDone callback kept under ACT_DEFAULT.
 */
package com.sdk.commplatform.account.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.ThirdAccountTypeInfo;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * After a third-party login with no platform account: yes binds one of the user's own (1003), no
 * takes a default account; either way the login then ends.
 */
public class NDAccountBindView extends NdFrameInnerContent {
	/**
	 * The key the default-account callback is looked up by, so that a pending request can be
	 * detected.
	 */
	private static final int ACT_DEFAULT = 1;

	public NDAccountBindView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		// The host hides its return button, keeping its space, so this frame shows no back button.
		mLeftBtnEnable = false;
		mTitle = getContext().getString(R.string.nd_account_bind_title);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_account_bind, null);
	}

	@Override
	protected void initView(View root) {
		root.findViewById(R.id.nd_account_bind_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilControlView.showView(ConstantView.AccountBindRegisterView, null);
			}
		});
		root.findViewById(R.id.nd_account_bind_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindDefault();
			}
		});
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
	}

	private void bindDefault() {
		// While a callback is still found under ACT_DEFAULT, another tap on "no" starts no second
		// request.
		if (getCallback(ACT_DEFAULT) != null) {
			return;
		}
		LoginDone<ThirdAccountTypeInfo> cb = new LoginDone<ThirdAccountTypeInfo>(ACT_DEFAULT);
		send(cb);
		CommplatformSdk.getInstance().bindDefault91Account(getContext(), cb);
	}
}
