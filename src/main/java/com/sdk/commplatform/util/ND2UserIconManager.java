package com.sdk.commplatform.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.entry.Icon;
import com.sdk.commplatform.term2.accountact.DownHeadIconAct;

/**
 * Users' portraits (DownHeadIconAct), by uin.
 */
public class ND2UserIconManager extends ND2IconManager {

	private static ND2UserIconManager instance;

	public static synchronized ND2UserIconManager Instance() {
		if (instance == null) {
			instance = new ND2UserIconManager();
		}
		return instance;
	}

	@Override
	protected void download(String uin, int imgType, String checksum, Context ctx, CallbackListener<Icon> cb) {
		new DownHeadIconAct().req(uin, String.valueOf(imgType), checksum, ctx, cb);
	}

	/** Stores a new portrait of the user in the small (1) and big (2) sizes; the small one's path. */
	public String makeMultiBitmap(String uin, String checksum, Bitmap img) {
		store().save(uin, 2, checksum, img);
		return store().save(uin, 1, checksum, img);
	}
}
