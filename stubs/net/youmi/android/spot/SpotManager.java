/* Stand-in for YouMi's SpotManager (ads, not served by any registry): a spot ad shows only after it was loaded, and shows nothing but a log line. */
package net.youmi.android.spot;

import android.content.Context;
import android.util.Log;

public class SpotManager {

	private static final SpotManager INSTANCE = new SpotManager();
	private boolean loaded;
	private long timeout;

	public static SpotManager getInstance(Context context) {
		return INSTANCE;
	}

	public void loadSpotAds() {
		loaded = true;
	}

	public void setSpotTimeout(long millis) {
		timeout = millis;
	}

	public void showSpotAds(Context context, SpotDialogListener listener) {
		if (loaded) {
			Log.i("YouMi", "spot ad shown (timeout " + timeout + " ms)");
			listener.onShowSuccess();
		} else {
			listener.onShowFailed();
		}
	}
}
