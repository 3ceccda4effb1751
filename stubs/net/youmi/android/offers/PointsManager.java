/*
 * Stand-in for YouMi's PointsManager (offers, not served by any registry): keeps the points balance and tells the
 * registered listeners when it changes. No offer is completed here, so points come only from a test's own call.
 */
package net.youmi.android.offers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PointsManager {

	private static final PointsManager INSTANCE = new PointsManager();
	private final List<PointsChangeNotify> listeners = new ArrayList<PointsChangeNotify>();
	private int balance;

	public static PointsManager getInstance(Context context) {
		return INSTANCE;
	}

	public void registerNotify(PointsChangeNotify listener) {
		listeners.add(listener);
	}

	public void unRegisterNotify(PointsChangeNotify listener) {
		listeners.remove(listener);
	}

	/** Test hook: an offer was completed for the given points. */
	public void awardPoints(int points) {
		balance += points;
		for (PointsChangeNotify listener : new ArrayList<PointsChangeNotify>(listeners)) {
			listener.onPointBalanceChange(balance);
		}
	}
}
