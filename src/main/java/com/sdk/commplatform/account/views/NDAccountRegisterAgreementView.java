/*
 * A static screen with a titled frame, a back button and the agreement layout; initView and
 * _initContent leave it as inflated.
 */
package com.sdk.commplatform.account.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** The user agreement, opened from the agreement links. */
public class NDAccountRegisterAgreementView extends NdFrameInnerContent {
	public NDAccountRegisterAgreementView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		// The title is read from resources at configure time, before the host shows it in the
		// title bar.
		mTitle = getContext().getString(R.string.nd_account_register_agreement_title);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_account_register_agreement, null);
	}

	@Override
	protected void initView(View root) {
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
	}
}
