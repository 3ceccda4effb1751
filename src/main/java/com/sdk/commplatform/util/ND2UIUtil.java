package com.sdk.commplatform.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sdk.commplatform.CommplatformSdk;

/** Helpers of the platform screens: sizes, the network kind, password rule, the server's date. */
public class ND2UIUtil {
	/** Above this size an update over a mobile network is offered through the helper instead. */
	private static final long LARGE_SIZE = 10L * 1024 * 1024;

	public static String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", size / 1024.0);
		}
		return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024.0));
	}

	public static boolean isWifi(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isTooLarge(long size) {
		return size > LARGE_SIZE;
	}

	/** A password is 6 to 12 letters or digits. */
	public static boolean checkPass(String pass) {
		return pass != null && pass.matches("[0-9A-Za-z]{6,12}");
	}

	public static int getServerYear() {
		return serverDate().get(Calendar.YEAR);
	}

	/** The server's month, 0-based. */
	public static int getServerMonth() {
		return serverDate().get(Calendar.MONTH);
	}

	private static Calendar serverDate() {
		Calendar c = Calendar.getInstance();
		String time = CommplatformSdk.getInstance().getLoginServerTime();
		if (time != null) {
			try {
				c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(time));
			} catch (Exception e) {
				// not a date: the device's date stands in
			}
		}
		return c;
	}
}
