/*
 * Stand-in for Tencent XG push's manager (push service, not served by any registry): no server sends pushes here. It
 * keeps whether the app is registered and logs each call under the tag "XGPush".
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class XGPushManager {

	private static final String TAG = "XGPush";
	private static boolean registered;

	public static void registerPush(Context context) {
		registered = true;
		Log.i(TAG, "registered " + context.getPackageName() + (XGPushConfig.debug ? " (debug)" : ""));
	}

	public static void unregisterPush(Context context) {
		registered = false;
		Log.i(TAG, "unregistered " + context.getPackageName());
	}

	/** A registered app opened by a notification gets its result; no notification is ever clicked here. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Log.i(TAG, "started " + activity.getLocalClassName() + (registered ? "" : " (not registered)"));
		return null;
	}

	public static void onActivityStoped(Activity activity) {
		Log.i(TAG, "stopped " + activity.getLocalClassName());
	}
}
