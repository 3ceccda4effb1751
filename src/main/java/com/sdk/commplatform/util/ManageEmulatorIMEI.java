package com.sdk.commplatform.util;

import android.content.Context;

/**
 * Device identity for the channel set-up: an emulator (no IMEI, or one of zeros only) has no IMEI.
 */
public class ManageEmulatorIMEI {

	public ManageEmulatorIMEI() {
	}

	/** The device IMEI, or null on an emulator. */
	public String getIMEI(Context ctx) {
		String imei = Util.getDeviceIMEI(ctx);
		if (imei == null || imei.trim().length() == 0 || imei.matches("0+")) {
			return null;
		}
		return imei;
	}

	public static String getIMSI(Context ctx) {
		return Util.getSimCardIMSI(ctx);
	}
}
