/* Stand-in for YouMi's DiyManager (recommend walls, not served by any registry): logs which wall was asked for. */
package net.youmi.android.diy;

import android.content.Context;
import android.util.Log;

public class DiyManager {

	public static void showRecommendWall(Context context) {
		Log.i("YouMi", "recommend wall");
	}

	public static void showRecommendAppWall(Context context) {
		Log.i("YouMi", "recommend app wall");
	}

	public static void showRecommendGameWall(Context context) {
		Log.i("YouMi", "recommend game wall");
	}
}
