/*
 * Asks the SDK for the game's latest version when the page is first created. It shows the app
 * name, the notes, the version and the formatted size. The answer is kept in mInfo. The update
 * button uses it to start a download when the update type is nonzero, and otherwise toasts that
 * this is the latest version.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.NewAppVersionInfo;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.util.ND2UIUtil;
import com.sdk.commplatform.versionupdate.ND2VersionUpdateUtil;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * Checking for a new version of the game: the server's answer (what is new, version, size);
 * update fetches it, or tells that the game is the latest.
 */
public class NDMoreCheckVersionView extends NdFrameInnerContent {
	private static final int ACT_CHECK = 1;
	/**
	 * Null until the check succeeds; while it is null, tapping update only shows the latest
	 * version toast.
	 */
	private NewAppVersionInfo mInfo;

	public NDMoreCheckVersionView(Context context) {
		super(context);
	}

	public static void showNDMoreCheckVersionView() {
		UtilControlView.showView(ConstantView.NDMoreCheckVersionView, null);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_checkupdate);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_check_version, null);
	}

	@Override
	protected void initView(View root) {
		root.findViewById(R.id.nd_version_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An update type of 0 is handled like having no answer: a toast instead of a
				// download, the same case in which nd_down_tips is shown.
				if (mInfo != null && mInfo.getUpdateType() != 0) {
					ND2VersionUpdateUtil.updateApp(mInfo.getNewVersionUrl(), mInfo.getAppName(), mInfo.getNewVersion(),
							mInfo.getSoftSize(), getContext());
				} else {
					HttpToast.showToast(mParent, R.string.nd_down_lastversion);
				}
			}
		});
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		// Only a newly created page queries the server; a page returned to keeps what it already
		// shows.
		if (!isNew) {
			return;
		}
		Request<NewAppVersionInfo> cb = new Request<NewAppVersionInfo>(ACT_CHECK) {
			@Override
			protected void onSuccess(NewAppVersionInfo info) {
				mInfo = info;
				text(R.id.nd_app_name, info.getAppName());
				text(R.id.nd_new_app_desc, info.getNotify());
				text(R.id.nd_laster_version, info.getNewVersion());
				text(R.id.nd_version_size, ND2UIUtil.formatSize(info.getSoftSize()));
				findViewById(R.id.nd_down_tips).setVisibility(info.getUpdateType() == 0 ? View.VISIBLE : View.GONE);
			}
		};
		send(cb);
		CommplatformSdk.getInstance().checkVersionUpdate(getContext(), cb);
	}

	private void text(int id, String value) {
		((TextView) findViewById(id)).setText(value);
	}
}
