package com.sdk.commplatform.util;

import android.os.Environment;

import com.sdk.commplatform.constant.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The device-wide (global) copy of the last login settings, shared by the apps using the SDK: a properties file in
 * the SDK's folder on the external storage. It also keeps the time of the last storage clean-up (mark/timeout).
 */
public class GlobalAccountPreferences {

	private static final String FILE_NAME = "global_account.properties";
	private static final String USER_NAME = "UserName";
	private static final String AUTO_LOGIN = "IsAutoLogin";
	private static final String SAVE_PASSWORD = "IsSavePassword";
	private static final String AUTO_LOGIN_SIGN = "AutoLoginSign";
	private static final String SIM_NUM = "SIMNum";
	private static final String STORAGE_MARK = "StorageMark";
	/** A storage clean-up is due once a day. */
	static final long CLEANUP_INTERVAL_MS = 24L * 60 * 60 * 1000;

	private final File file;
	private final Properties values = new Properties();

	/** path: the file to use, or null for the SDK's default file. */
	public GlobalAccountPreferences(String path) {
		file = path != null ? new File(path)
				: new File(new File(Environment.getExternalStorageDirectory(), Constant.path), FILE_NAME);
	}

	/** Reads the file; false when there is none or it can't be read. */
	public boolean loadPreferences() {
		values.clear();
		try (InputStream in = new FileInputStream(file)) {
			values.load(in);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean savePreferences() {
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			values.store(out, null);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public String getUserName() {
		return values.getProperty(USER_NAME);
	}

	public void setUserName(String userName) {
		put(USER_NAME, userName);
	}

	public boolean getIsAutoLogin() {
		return Boolean.parseBoolean(values.getProperty(AUTO_LOGIN));
	}

	public void setIsAutoLogin(boolean autoLogin) {
		put(AUTO_LOGIN, String.valueOf(autoLogin));
	}

	public boolean getIsSavePassword() {
		return Boolean.parseBoolean(values.getProperty(SAVE_PASSWORD));
	}

	public void setIsSavePassword(boolean savePassword) {
		put(SAVE_PASSWORD, String.valueOf(savePassword));
	}

	public String getAutoLoginSign() {
		return values.getProperty(AUTO_LOGIN_SIGN);
	}

	public void setAutoLoginSign(String sign) {
		put(AUTO_LOGIN_SIGN, sign);
	}

	public String getSIMNum() {
		return values.getProperty(SIM_NUM);
	}

	public void setSIMNum(String sim) {
		put(SIM_NUM, sim);
	}

	private void put(String key, String value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.setProperty(key, value);
		}
	}

	/** True when no storage clean-up was marked within the last CLEANUP_INTERVAL_MS. */
	public static boolean timeout() {
		GlobalAccountPreferences pref = new GlobalAccountPreferences(null);
		pref.loadPreferences();
		long last;
		try {
			last = Long.parseLong(pref.values.getProperty(STORAGE_MARK, "0"));
		} catch (NumberFormatException e) {
			last = 0;
		}
		return System.currentTimeMillis() - last >= CLEANUP_INTERVAL_MS;
	}

	/** Marks a storage clean-up as done now. */
	public static void mark() {
		GlobalAccountPreferences pref = new GlobalAccountPreferences(null);
		pref.loadPreferences();
		pref.put(STORAGE_MARK, String.valueOf(System.currentTimeMillis()));
		pref.savePreferences();
	}
}
