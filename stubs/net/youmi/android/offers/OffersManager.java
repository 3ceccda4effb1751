/* Stand-in for YouMi's OffersManager (offers wall, not served by any registry): logs the wall calls under the tag "YouMi". */
package net.youmi.android.offers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class OffersManager {

	private static final OffersManager INSTANCE = new OffersManager();

	public static OffersManager getInstance(Context context) {
		return INSTANCE;
	}

	public void onAppLaunch() {
		Log.i("YouMi", "offers launched");
	}

	public void showOffersWall() {
		Log.i("YouMi", "offers wall");
	}

	public void showOffersWallDialog(Activity activity) {
		Log.i("YouMi", "offers wall dialog on " + activity.getLocalClassName());
	}

	public void onAppExit() {
		Log.i("YouMi", "offers exit");
	}
}
