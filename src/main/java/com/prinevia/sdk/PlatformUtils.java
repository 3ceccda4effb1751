package com.prinevia.sdk;

import android.os.Build;

public class PlatformUtils {

	/**
	 * From Honeycomb on, bitmap pixels live on the managed heap and need no reference counting.
	 */
	public static boolean hasManagedBitmaps() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
