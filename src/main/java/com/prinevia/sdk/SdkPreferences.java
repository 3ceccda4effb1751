/*
 * Stores the SDK log level in a private SharedPreferences file, reached through a lazily created,
 * process-wide singleton.
 */
package com.prinevia.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPreferences {

	private static final String TAG = SdkPreferences.class.getName();

	public int getLogLevel() {

		// Defaults to 2 when no level has been stored.
		return prefer.getInt("prinevia_log_level", 2);

	}

	public void setLogLevel(int level) {

		SharedPreferences.Editor editor = prefer.edit();
		editor.putInt("prinevia_log_level", level);
		// commit writes synchronously, so this call blocks until the value is saved.
		editor.commit();
	}

	private static SdkPreferences ins;
	private SharedPreferences prefer;

	/**
	 * The first call's context builds the instance, and later contexts are ignored; the null check
	 * runs only on that first call.
	 */
	public static synchronized SdkPreferences getInstance(Context context) {
		if (ins == null) {
			ArgumentChecker.checkNotNull(context, "MoboPaySDKPreference getIns Context");
			ins = new SdkPreferences(context);
		}
		return ins;
	}

	private SdkPreferences(Context context) {
		prefer = context.getSharedPreferences(
				"com.mobogenie.paysdk.preference", Context.MODE_PRIVATE);
	}

}
