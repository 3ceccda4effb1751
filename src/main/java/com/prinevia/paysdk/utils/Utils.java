/*
 * Static helpers for the SDK. They read telephony, Wi-Fi, network and settings values, resolve the
 * app ID from manifest meta-data, and hash strings to lowercase hex. They also build URLs and
 * format amounts for a currency. The IMEI, app ID and MAC address are kept in static caches once a
 * non-empty value is found.
 */
package com.prinevia.paysdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.prinevia.paysdk.PrineViaMainActivity;
import com.prinevia.sdk.ArgumentChecker;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;

public class Utils {
	private static final String TAG = Utils.class.getName();

	/**
	 * An empty string means not yet resolved: the getters return a non-empty cached value and
	 * otherwise look it up again.
	 */
	private static String cachedImei = "";
	private static String cachedAppId = "";
	private static String cachedDeviceId = "";
	private static String cachedMacAddress = "";

	public static boolean isClassAvailable(String className) {
		try {
			// Class.forName also initializes the class, so its static initializers run here.
			Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * get country ISO: 1.if sdkCountryIso is not empty,uses it.(trim) 2.if
	 * sdkCountryIso is empty,try get country ISO by sim card country. 3.if sim
	 * card country ISO is empty,try get country ISO by device locale
	 */
	public static String getCountryIso(Context context, String sdkCountryIso) {
		ArgumentChecker.checkNotNull(context, "Class : Utils   Method: getCountryIso Context");
		String countryIso = "";
		// For example, " id " returns "id". A null or empty argument falls back to the SIM country
		// and then to the configured locale's country, and that fallback result is trimmed too.
		if (!TextUtils.isEmpty(sdkCountryIso)) {
			countryIso = sdkCountryIso.trim();
		} else {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null)
				countryIso = manager.getSimCountryIso();
			if (TextUtils.isEmpty(countryIso)) {
				countryIso = getDeviceCountry(context);
			}
			countryIso = countryIso.trim();
		}

		return countryIso;
	}

	private static String getDeviceCountry(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}

	/**
	 * get MCC(plus)MNC
	 */
	public static String getMCCMNC(Context context) {
		String MCC_MNC = "";
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Empty when there is no telephony service; otherwise the SIM operator's MCC followed by
		// its MNC, as one string.
		if (manager != null)
			MCC_MNC = manager.getSimOperator();
		return MCC_MNC;
	}


	/**
	 * @return phone number
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getLine1Number();
	}

	public static final String APP_ID = "com.prinevia.sdk.ApplicationId";

	/**
	 * Add this tag in AndroidManifest.xml
	 * <meta-data android:name="com.prinevia.sdk.ApplicationId"
	 * android:value="YOUR_APP_ID"/>
	 *
	 * @return appId
	 */
	public static String getAppId(Context context) {
		ArgumentChecker.checkNotNull(context, "context");

		if (!TextUtils.isEmpty(cachedAppId)) {
			return cachedAppId;
		}

		// The ID is read from meta-data on the PrineViaMainActivity component of the calling app's
		// own package and cached for later calls.
		ComponentName componentName = new ComponentName(context
				.getApplicationContext().getPackageName(),
				PrineViaMainActivity.class.getName());
		try {
			ActivityInfo activityInfo = context.getPackageManager()
					.getActivityInfo(componentName,
							PackageManager.GET_META_DATA);
			cachedAppId = activityInfo.metaData.getString(APP_ID);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			DebugUtils.v(TAG, "NameNotFoundException:" + e.getMessage());
		}

		// A missing component or meta-data entry ends here as a NullPointerException with a hint,
		// because the cache is still empty.
		if (TextUtils.isEmpty(cachedAppId)) {
			throw new NullPointerException("Please check AndroidManifest.xml file"
					+ " if there is a  meta-data tag named com.prinevia.sdk.ApplicationId.");
		}

		return cachedAppId;
	}

	/**
	 * get deviceId from Settings.Secure.ANDROID_ID
	 */
	public static String getDeviceId(Context context) {
		// Returns cachedDeviceId when it is set; otherwise ANDROID_ID is read on every call and
		// isn't stored.
		if (!TextUtils.isEmpty(cachedDeviceId)) {
			return cachedDeviceId;
		}

		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * check SIM CARD state
	 *
	 * @return If returned true,sim card is available.If returned false,sim card
	 *         required
	 */
	public static boolean isSimCardAvailable(Context context) {
		boolean result;
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int state = manager.getSimState();
		switch (state) {
			// Only ABSENT and UNKNOWN report no SIM; network-locked, PIN- or PUK-required and any
			// other state count as present.
			case TelephonyManager.SIM_STATE_ABSENT:
			case TelephonyManager.SIM_STATE_UNKNOWN:
				result = false;
				break;
			case TelephonyManager.SIM_STATE_READY:
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				result = true;
				break;
			default:
				result = true;
				break;
		}
		return result;
	}

	public static String md5(String pwd) {
		String md5Str = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Hashes the UTF-8 bytes. Each byte, masked with 255, prints as two lowercase hex
			// digits (for example, -1 becomes "ff"), giving 32 characters. Returns null if the
			// encoding or the digest is unavailable.
			byte[] digestBytes = digest.digest(pwd.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digestBytes.length * 2);
			byte[] array = digestBytes;
			int length = digestBytes.length;

			for (int i = 0; i < length; ++i) {
				byte b = array[i];
				sb.append(String.format("%02x", new Object[] { Integer.valueOf(b & 255) }));
			}

			md5Str = sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return md5Str;
	}

	public static String SHA256(String password, String type) {
		// Uses the platform default charset, unlike md5. A null or empty type selects SHA-256, and
		// an unknown algorithm name returns null.
		byte[] passwordBytes = password.getBytes();

		String pwdDigest = null;
		try {
			MessageDigest digest = MessageDigest.getInstance((type==null||type.equals(""))?"SHA-256":type);
			digest.update(passwordBytes);
			byte[] pwdDigestBytes = digest.digest();
			pwdDigest = bytes2Hex(pwdDigestBytes);
			return pwdDigest;
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	public static String byteArrayToHexString(byte[] b) {
		String result = "";

		for (int i = 0; i < b.length; ++i) {
			// Adding 256 forces three hex digits and substring(1) drops the leading 1: byte 0x0A
			// gives 266, which is "10a", which becomes "0a".
			result = result + Integer.toString((255 & b[i]) + 256, 16).substring(1);
		}

		return result;
	}

	public static String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;

		for (int i = 0; i < bts.length; ++i) {
			tmp = Integer.toHexString(bts[i] & 255);
			// Pads single-digit values, so byte 5 gives "5", which is written as "05".
			if (tmp.length() == 1) {
				des = des + "0";
			}

			des = des + tmp;
		}

		return des;
	}

	public static String buildURL(String path,
			HashMap<String, String> params) {
		// The path is used as already encoded, while appendQueryParameter encodes each key and
		// value. Parameter order follows HashMap iteration order and isn't fixed.
		Uri.Builder builder = new Uri.Builder().encodedPath(path);
		Iterator iterator = params.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			builder.appendQueryParameter(((String) entry.getKey()),
					((String) entry.getValue()));
		}

		return builder.toString();
	}

	/**
	 * Currencies formatted with a fixed locale instead of the device default; only IDR is listed.
	 */
	private static final HashMap<String, Locale> currencyLocales = new HashMap<String, Locale>() {
		{
			put("IDR", Locale.US);
		}
	};

	public static String formatCurrencyAmount(String currency, double amount) {
		// The code is upper-cased with Locale.US so "idr" also matches; IDR 15000.0 formats as
		// "15,000".
		Locale currentLocale = currencyLocales.get(currency.toUpperCase(Locale.US));
		if(currentLocale == null) {
			currentLocale = Locale.getDefault();
		}
		return NumberFormat.getNumberInstance(currentLocale).format(amount);
	}

	/**
	 * 读取MAC地址可能抛出SecurityException，需要捕获
	 */
	public static String getMacAddress(Context context) {
		// A non-empty address is cached. If a SecurityException is thrown, the cache is left
		// unchanged and its current value is returned.
		if (!TextUtils.isEmpty(cachedMacAddress)) {
			return cachedMacAddress;
		}

		// 获取wifi管理器
        try {
            WifiManager wifiMng = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            cachedMacAddress = wifiMng.getConnectionInfo().getMacAddress();
        } catch (SecurityException e) {
            DebugUtils.e(TAG, DebugUtils.printStackTrace(e));
        }
		return cachedMacAddress;
	}

	/**
	 * 读取IMEI可能抛出SecurityException，需要捕获
	 */
	public static String getIMEI(Context context) {
		// A null or empty IMEI fails this check, so the next call asks TelephonyManager again.
		if (!TextUtils.isEmpty(cachedImei)) {
			return cachedImei;
		}
		try {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			cachedImei = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return cachedImei;
	}

	public static String getIPAddress(boolean useIPv4) {
		String ipAddress = "";
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			// Scans every interface and returns the first non-loopback address of the requested
			// family, upper-cased. IPv6 results lose their zone suffix, so "FE80::1%WLAN0" becomes
			// "FE80::1".
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						String sAddr = addr.getHostAddress().toUpperCase();
						boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
						if (useIPv4) {
							if (isIPv4) {
								return sAddr;
							}
						} else {
							if (!isIPv4) {
								int delim = sAddr.indexOf('%'); // drop IPv6 zone index
								return delim < 0 ? sAddr : sAddr.substring(0, delim);
							}
						}
					}
				}
			}
		} catch (Exception ex) { } // fall back to an empty address
		return ipAddress;
	}

	/**
	 * An instance method, unlike the rest of this class; returns "" when the package lookup fails.
	 */
	public String getVersionName(Context context){
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
