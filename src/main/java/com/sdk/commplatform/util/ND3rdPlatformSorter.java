package com.sdk.commplatform.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts the logins by each third-party platform, so that the most used comes first. */
public class ND3rdPlatformSorter {
	private final SharedPreferences mPrefs;

	public ND3rdPlatformSorter(Context ctx) {
		mPrefs = ctx.getSharedPreferences("nd_3rd_platform_sort", Context.MODE_PRIVATE);
	}

	public void increase(Context ctx, String type) {
		mPrefs.edit().putInt(type, mPrefs.getInt(type, 0) + 1).apply();
	}
}
