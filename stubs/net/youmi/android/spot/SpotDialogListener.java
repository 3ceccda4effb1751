/* Stand-in for YouMi's spot ad listener (ads). */
package net.youmi.android.spot;

public interface SpotDialogListener {
	void onShowSuccess();

	void onShowFailed();
}
