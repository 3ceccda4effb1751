/* Stand-in for YouMi's AdManager (ads, not served by any registry): keeps the publisher id it is given. */
package net.youmi.android;

import android.content.Context;
import android.util.Log;

public class AdManager {

	private static final AdManager INSTANCE = new AdManager();

	public static AdManager getInstance(Context context) {
		return INSTANCE;
	}

	public void init(String publisherId, String appSecret, boolean testMode) {
		Log.i("YouMi", "init publisher '" + publisherId + "'" + (testMode ? " (test mode)" : ""));
	}
}
