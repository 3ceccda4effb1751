package com.sdk.commplatform.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sdk.commplatform.constant.ConstantParam;

import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers of the platform's screens.
 */
public class ND2UIUtil {

	/** Downloads above this size are offered through the helper app unless on Wi-Fi. */
	static final long LARGE_DOWNLOAD_BYTES = 5L * 1024 * 1024;

	/** A size in bytes as text: B, KB or MB with one decimal; "" when unknown (below 0). */
	public static String formatSize(long bytes) {
		if (bytes < 0) {
			return "";
		} else if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
		}
		return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024));
	}

	public static boolean isTooLarge(long bytes) {
		return bytes > LARGE_DOWNLOAD_BYTES;
	}

	public static boolean isWifi(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** A password is 6 to 12 characters without spaces. */
	public static boolean checkPass(String pass) {
		return pass != null && pass.length() >= 6 && pass.length() <= 12 && !pass.contains(" ");
	}

	public static int getServerYear() {
		return serverTime().get(Calendar.YEAR);
	}

	/** The server's month, 0 (January) to 11. */
	public static int getServerMonth() {
		return serverTime().get(Calendar.MONTH);
	}

	/** The server's time (ConstantParam.serverTime, "yyyy-MM-dd ..."), else the device's. */
	private static Calendar serverTime() {
		Calendar c = Calendar.getInstance();
		String t = ConstantParam.serverTime;
		if (t != null && t.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			c.set(Integer.parseInt(t.substring(0, 4)), Integer.parseInt(t.substring(5, 7)) - 1,
					Integer.parseInt(t.substring(8, 10)));
		}
		return c;
	}
}
