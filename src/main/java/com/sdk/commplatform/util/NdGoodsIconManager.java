/*
 * One shared manager for virtual goods' icons, created lazily. It differs from
 * Nd3rdPlatformIconManager only in the type it sends, 4 instead of 3.
 */
package com.sdk.commplatform.util;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.DownIconAct;
import com.sdk.commplatform.entry.Icon;

/**
 * Virtual goods' icons (DownIconAct, icon type 4), by id.
 */
public class NdGoodsIconManager extends ND2IconManager {

	/**
	 * Passed as DownIconAct's first argument. Each singleton has its own store field, so
	 * setHostDir on this one leaves the other managers' folders unchanged.
	 */
	static final int ICON_TYPE = 4;
	private static NdGoodsIconManager instance;

	public static synchronized NdGoodsIconManager Instance() {
		if (instance == null) {
			instance = new NdGoodsIconManager();
		}
		return instance;
	}

	@Override
	protected void download(String id, int imgType, String checksum, Context ctx, CallbackListener<Icon> cb) {
		new DownIconAct().req(ICON_TYPE, id, checksum, imgType, ctx, cb);
	}
}
