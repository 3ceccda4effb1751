/* Stand-in for YouMi's points listener (offers). */
package net.youmi.android.offers;

public interface PointsChangeNotify {
	void onPointBalanceChange(int points);
}
