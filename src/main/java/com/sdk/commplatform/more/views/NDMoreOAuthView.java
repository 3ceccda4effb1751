/*
 * Shows the account the user is logged in with, read from the SDK once when the view is built,
 * under the bind account title. The complete button returns to the previous view. Nothing is sent
 * to the server here, and _initContent does nothing.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** Recovering the user name: the account logged in with. */
public class NDMoreOAuthView extends NdFrameInnerContent {
	public NDMoreOAuthView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_account_bind_account);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_account_oauth_bind, null);
	}

	@Override
	protected void initView(View root) {
		((TextView) root.findViewById(R.id.nd_account_bind_bind_account))
				.setText(CommplatformSdk.getInstance().getLoginAccount());
		root.findViewById(R.id.nd_account_bind_bind_complete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back with no message for the previous view.
				UtilControlView.showPreView(null);
			}
		});
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
	}
}
