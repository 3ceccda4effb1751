/*
 * Keeps one third-party platform id per platform type in a SharedPreferences file, keyed by prefix
 * plus type. add overwrites and commits synchronously, and getThirdplatformId returns "" when no
 * id is stored for that type.
 */
package com.sdk.commplatform.thirdparty321;

import android.content.Context;
import android.content.SharedPreferences;

public class Pool3rd {

	private static final String NAME = "com.nd.thirdplatform";
	private static final int MODE = Context.MODE_APPEND;
	/**
	 * Dots in NAME become underscores and a trailing "_" is added; the type string is then
	 * appended to form each key.
	 */
	private static final String prefix = NAME.replace(".", "_") + "_";

	public static String getThirdplatformId(Context context,String thirdplatformType){
		SharedPreferences pref = getPreferences(context);
		return pref.getString(prefix + thirdplatformType, "");
	}
	
	public static String add(Context context,String thirdplatformType, String thirdplatformId) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(prefix + thirdplatformType, thirdplatformId);
		// commit writes synchronously; the id is returned exactly as it was passed in.
		editor.commit();
		return thirdplatformId;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, MODE);
	}
}
