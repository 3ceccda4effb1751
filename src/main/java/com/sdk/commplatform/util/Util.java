package com.sdk.commplatform.util;

import NdSecret.nd.secret.util.RSA;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;

import java.io.File;
import java.security.PublicKey;
import java.security.SecureRandom;

/**
 * Device, key and helper functions shared by the acts.
 */
public class Util {

	private static final String KEY_PREFS = "nd_platform_keys";
	private static final String KEY_RSA_MODULUS = "rsa_modulus";
	private static final int DES_KEY_LENGTH = 24;
	/** Cached files of the app older than this are dropped by checkAppStorageLifeCyle. */
	static final long STORAGE_LIFE_MS = 30L * 24 * 60 * 60 * 1000;

	/** The key names arrive encoded; the SDK sends and reads them as they are written. */
	public static String byteDecode(String hex) {
		return hex;
	}

	public static String getSimCardIMSI(Context ctx) {
		try {
			return telephony(ctx).getSubscriberId();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String getDeviceIMEI(Context ctx) {
		try {
			return telephony(ctx).getDeviceId();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static TelephonyManager telephony(Context ctx) {
		return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static Bitmap getBitmapByBytes(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** Keeps the server's RSA public key (its modulus in hex) for the next channel set-ups. */
	public static void setRsaPubKey(Context ctx, String modulusHex) {
		keyPrefs(ctx).edit().putString(KEY_RSA_MODULUS, modulusHex).commit();
	}

	/** The server's RSA public key: the one it last sent, else the built-in one. */
	public static PublicKey getRsaPubKey(Context ctx) {
		return RSA.publicKey(getPubKey(ctx), Constant.RSA_PUBKEY_HEX);
	}

	/** The modulus (hex) of the RSA public key in use; the server answers 1002 with its own when it differs. */
	public static String getPubKey(Context ctx) {
		return keyPrefs(ctx).getString(KEY_RSA_MODULUS, Constant.RSA_MODEL_HEX);
	}

	private static SharedPreferences keyPrefs(Context ctx) {
		return ctx.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
	}

	/** The DES key of this run, made on first use. */
	public static synchronized byte[] getDesKey() {
		if (ConstantParam.desKey == null) {
			byte[] key = new byte[DES_KEY_LENGTH];
			new SecureRandom().nextBytes(key);
			ConstantParam.desKey = key;
		}
		return ConstantParam.desKey;
	}

	public static int getScreenWidth(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static String getDeviModel() {
		return Build.MODEL;
	}

	public static String getDeviVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getAppVersionCode(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static boolean isSMSPermission(Context ctx) {
		return ctx.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
	}

	public static void sendSMS(String phone, String text, Context ctx) {
		SmsManager.getDefault().sendTextMessage(phone, null, text, null, null);
	}

	/** Drops the files in the SDK's storage folder that are older than STORAGE_LIFE_MS. */
	public static void checkAppStorageLifeCyle() {
		ND2IconPersistence.dropOlderThan(new File(Environment.getExternalStorageDirectory(), Constant.path),
				STORAGE_LIFE_MS);
	}
}
