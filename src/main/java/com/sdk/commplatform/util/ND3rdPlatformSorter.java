package com.sdk.commplatform.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the logins per third-party platform type, so the most used platforms can be offered first.
 */
public class ND3rdPlatformSorter {

	private static final String PREFS = "nd_3rd_platform_use";
	private final SharedPreferences pref;

	public ND3rdPlatformSorter(Context ctx) {
		pref = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void increase(Context ctx, String platformType) {
		pref.edit().putInt(platformType, getCount(platformType) + 1).commit();
	}

	public int getCount(String platformType) {
		return pref.getInt(platformType, 0);
	}
}
