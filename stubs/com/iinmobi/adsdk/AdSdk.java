/* Stand-in for the iinmobi ad SDK (ads, not served by any registry): shows no ads, only logs what it is asked under the tag "AdSdk". */
package com.iinmobi.adsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AdSdk {

	private static final String TAG = "AdSdk";
	private static final AdSdk INSTANCE = new AdSdk();

	public static AdSdk getInstance() {
		return INSTANCE;
	}

	public void start(Context context) {
		Log.i(TAG, "start " + context.getPackageName());
	}

	public void setArrowColor(String color) {
		Log.i(TAG, "arrow color " + color);
	}

	public void setGooglePlayApp() {
		Log.i(TAG, "google play app");
	}

	public void activityStart(Activity activity, int position) {
		Log.i(TAG, "app list shown on " + activity.getLocalClassName() + " at " + position);
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "app list stopped on " + activity.getLocalClassName());
	}
}
