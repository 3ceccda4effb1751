/*
 * Offers four account actions under one title bar, all routed through a single click listener that
 * picks the action by the tapped row's id. Editing info and editing the password only open other
 * frame views. Switching account and logging out each end the current session, in different steps.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.CommplatformShell;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** The account settings: edit info, edit password, switch account, log out. */
public class NDMoreAccountSettingView extends NdFrameInnerContent {
	public NDMoreAccountSettingView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.action_settings);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_more_account_setting, null);
	}

	@Override
	protected void initView(View root) {
		View.OnClickListener rows = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.nd_more_account_setting_edit_info) {
					UtilControlView.showView(ConstantView.MoreEditInfoView, null);
				} else if (id == R.id.nd_more_account_setting_edit_password) {
					UtilControlView.showView(ConstantView.MoreEditPasswordView, null);
				} else if (id == R.id.nd_more_account_setting_switch_account) {
					// The switch is first reported to the callback listener with code -50. Then
					// the shell logs out and auto login is cancelled, and only after that does the
					// switch account view open from this view.
					MiscCallbackListener.onSwitchAccount(-50);
					CommplatformShell.getInstance().logout();
					CommplatformSdk.getInstance().cancelAutoLogin(getContext(), false);
					UtilControlView.directToSwitchAccount(NDMoreAccountSettingView.this);
				} else {
					Commplatform.getInstance().Logout(1, getContext());
					UtilControlView.exit();
				}
			}
		};
		root.findViewById(R.id.nd_more_account_setting_edit_info).setOnClickListener(rows);
		root.findViewById(R.id.nd_more_account_setting_edit_password).setOnClickListener(rows);
		root.findViewById(R.id.nd_more_account_setting_switch_account).setOnClickListener(rows);
		root.findViewById(R.id.nd_more_account_setting_logout).setOnClickListener(rows);
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
	}
}
