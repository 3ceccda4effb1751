/*
 * Shows an about page inside the platform frame, with a title bar and a back button. The page
 * shows the game's display name from the SDK, the host package's versionName and the SDK's version
 * string. A debug marker appears only when the SDK reports debug mode. All fields are filled once
 * in initView, and _initContent does nothing, so returning to the page does not refresh them.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** About: the game's name and version, and the platform SDK's version; debug mode when on. */
public class NDMoreAboutView extends NdFrameInnerContent {
	public NDMoreAboutView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_more_more_about);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_more_about, null);
	}

	@Override
	protected void initView(View root) {
		CommplatformSdk sdk = CommplatformSdk.getInstance();
		String version = "";
		try {
			// Reads the versionName of the host app's own package; if the package manager cannot
			// find it, the version text stays empty.
			version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		((TextView) root.findViewById(R.id.nd_appname)).setText(sdk.getAppName());
		((TextView) root.findViewById(R.id.nd_appversion)).setText(version);
		((TextView) root.findViewById(R.id.nd_sdkversion)).setText(sdk.getVersion());
		root.findViewById(R.id.nd_debug).setVisibility(sdk.isDebugMode() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
	}
}
