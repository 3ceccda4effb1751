/*
 * One shared manager for third-party platform icons, created on the first call to Instance.
 * ND2IconManager's load path calls download here, which asks DownIconAct with the fixed type 3.
 */
package com.sdk.commplatform.util;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.DownIconAct;
import com.sdk.commplatform.entry.Icon;

/**
 * Third-party platforms' icons (DownIconAct, icon type 3), by id.
 */
public class Nd3rdPlatformIconManager extends ND2IconManager {

	static final int ICON_TYPE = 3;
	private static Nd3rdPlatformIconManager instance;

	public static synchronized Nd3rdPlatformIconManager Instance() {
		if (instance == null) {
			instance = new Nd3rdPlatformIconManager();
		}
		return instance;
	}

	@Override
	protected void download(String id, int imgType, String checksum, Context ctx, CallbackListener<Icon> cb) {
		// Unlike the app icon request, this one sends the size and the checksum along with the
		// type and the id.
		new DownIconAct().req(ICON_TYPE, id, checksum, imgType, ctx, cb);
	}
}
