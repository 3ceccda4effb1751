/*
 * Keeps the last login settings in the app's private SharedPreferences file: user name, auto-login
 * and save-password flags, auto-login sign and SIM number. Each setter writes one key and commits
 * at once. Every method reaches the file through pref, which opens it once and keeps it in sPref.
 * saveGlobalPreference reads each value back through the getters and writes it into a
 * GlobalAccountPreferences, loading that object first and saving it last.
 */
package com.sdk.commplatform.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own copy of the last login settings (SharedPreferences); saveGlobalPreference copies them into the
 * device-wide GlobalAccountPreferences.
 */
public class LoginAccountPreferences {

	private static final String PREFS = "nd_login_account";
	private static final String USER_NAME = "UserName";
	private static final String AUTO_LOGIN = "IsAutoLogin";
	private static final String SAVE_PASSWORD = "IsSavePassword";
	private static final String AUTO_LOGIN_SIGN = "AutoLoginSign";
	private static final String SIM_NUM = "SIMNum";

	/** The preferences in use; set back to null, they are opened again on next use. */
	public static SharedPreferences sPref;

	/**
	 * Opened lazily from the application context and kept in sPref, so later calls ignore their
	 * ctx until sPref is set back to null.
	 */
	private static SharedPreferences pref(Context ctx) {
		if (sPref == null) {
			sPref = ctx.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		}
		return sPref;
	}

	public static void clear(Context ctx) {
		// Removes every key; afterwards the string getters return null and the flag getters return
		// false.
		pref(ctx).edit().clear().commit();
	}

	public static String getUserName(Context ctx) {
		// Null when no user name has been stored yet.
		return pref(ctx).getString(USER_NAME, null);
	}

	public static void setUserName(Context ctx, String userName) {
		pref(ctx).edit().putString(USER_NAME, userName).commit();
	}

	public static boolean getIsAutoLogin(Context ctx) {
		return pref(ctx).getBoolean(AUTO_LOGIN, false);
	}

	public static void setIsAutoLogin(Context ctx, boolean autoLogin) {
		pref(ctx).edit().putBoolean(AUTO_LOGIN, autoLogin).commit();
	}

	public static boolean getIsSavePassword(Context ctx) {
		return pref(ctx).getBoolean(SAVE_PASSWORD, false);
	}

	public static void setIsSavePassword(Context ctx, boolean savePassword) {
		pref(ctx).edit().putBoolean(SAVE_PASSWORD, savePassword).commit();
	}

	public static String getAutoLoginSign(Context ctx) {
		return pref(ctx).getString(AUTO_LOGIN_SIGN, null);
	}

	public static void setAutoLoginSign(Context ctx, String sign) {
		pref(ctx).edit().putString(AUTO_LOGIN_SIGN, sign).commit();
	}

	public static String getSIMNum(Context ctx) {
		return pref(ctx).getString(SIM_NUM, null);
	}

	public static void setSIMNum(Context ctx, String sim) {
		pref(ctx).edit().putString(SIM_NUM, sim).commit();
	}

	/** Copies the settings into the device-wide preferences. */
	public static void saveGlobalPreference(Context ctx) {
		// loadPreferences runs before the five setters and savePreferences after them; only the
		// five values this class keeps are copied.
		GlobalAccountPreferences global = new GlobalAccountPreferences(null);
		global.loadPreferences();
		global.setUserName(getUserName(ctx));
		global.setIsAutoLogin(getIsAutoLogin(ctx));
		global.setIsSavePassword(getIsSavePassword(ctx));
		global.setAutoLoginSign(getAutoLoginSign(ctx));
		global.setSIMNum(getSIMNum(ctx));
		global.savePreferences();
	}
}
