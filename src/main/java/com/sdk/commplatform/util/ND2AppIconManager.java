/*
 * One shared manager for app icons, created on the first call to Instance. Lookup, caching and
 * storing come from ND2IconManager; this class only supplies the server request.
 */
package com.sdk.commplatform.util;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.entry.Icon;
import com.sdk.commplatform.term2.accountact.DownAppIconAct;

/**
 * Apps' icons (DownAppIconAct), by app id.
 */
public class ND2AppIconManager extends ND2IconManager {

	private static ND2AppIconManager instance;

	public static synchronized ND2AppIconManager Instance() {
		if (instance == null) {
			instance = new ND2AppIconManager();
		}
		return instance;
	}

	@Override
	protected void download(String appId, int imgType, String checksum, Context ctx, CallbackListener<Icon> cb) {
		// imgType is not passed on; the request carries only the app id and the checksum.
		new DownAppIconAct().req(appId, checksum, ctx, cb);
	}
}
