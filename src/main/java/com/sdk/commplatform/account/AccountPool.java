package com.sdk.commplatform.account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts used on this device, most recent first, each with its auto-login sign (kept in SharedPreferences),
 * and the device's account list the server gave (IMEIAccountListAct), kept for this run.
 */
public class AccountPool {

	private static final String PREFS = "nd_account_pool";
	private static final String KEY = "accounts";

	private static AccountPool manager;
	private static ArrayList<String> deviceList;

	private final SharedPreferences pref;
	private final List<Account> accounts = new ArrayList<Account>();

	private AccountPool(Context ctx) {
		pref = ctx.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		try {
			JSONArray saved = new JSONArray(pref.getString(KEY, "[]"));
			for (int i = 0; i < saved.length(); i++) {
				JSONObject a = saved.getJSONObject(i);
				accounts.add(new Account(a.getString("name"), a.optString("sign")));
			}
		} catch (JSONException e) {
			accounts.clear();
		}
	}

	public static synchronized AccountPool getManager(Context ctx) {
		if (manager == null) {
			manager = new AccountPool(ctx);
		}
		return manager;
	}

	/** The kept account of that name, or null. */
	public synchronized Account obtain(String name) {
		int i = indexOf(name);
		return i < 0 ? null : accounts.get(i);
	}

	private int indexOf(String name) {
		for (int i = 0; i < accounts.size(); i++) {
			if (accounts.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private void save() {
		JSONArray out = new JSONArray();
		try {
			for (Account a : accounts) {
				out.put(new JSONObject().put("name", a.getName()).put("sign", a.getSign()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		pref.edit().putString(KEY, out.toString()).commit();
	}

	/** Puts the account first, with its new sign. */
	public static void add(Context ctx, String name, String sign) {
		if (name == null || name.length() == 0) {
			return;
		}
		AccountPool pool = getManager(ctx);
		synchronized (pool) {
			int i = pool.indexOf(name);
			if (i >= 0) {
				pool.accounts.remove(i);
			}
			pool.accounts.add(0, new Account(name, sign));
			pool.save();
		}
	}

	/** Removes the account (removeEntry) or only its sign. */
	public static void delete(Context ctx, String name, boolean removeEntry) {
		AccountPool pool = getManager(ctx);
		synchronized (pool) {
			int i = pool.indexOf(name);
			if (i < 0) {
				return;
			}
			if (removeEntry) {
				pool.accounts.remove(i);
			} else {
				pool.accounts.set(i, new Account(name, ""));
			}
			pool.save();
		}
	}

	public static void clear(Context ctx) {
		AccountPool pool = getManager(ctx);
		synchronized (pool) {
			pool.accounts.clear();
			pool.save();
		}
	}

	/**
	 * The kept account names but exclude, most recent first, then (withDeviceList) the device's server list's names
	 * not yet given; at most limit names.
	 */
	public static List<String> getList(Context ctx, String exclude, boolean withDeviceList, int limit) {
		List<String> names = new ArrayList<String>();
		AccountPool pool = getManager(ctx);
		synchronized (pool) {
			for (Account a : pool.accounts) {
				names.add(a.getName());
			}
		}
		if (withDeviceList && deviceList != null) {
			names.addAll(deviceList);
		}
		List<String> result = new ArrayList<String>();
		for (String name : names) {
			if (result.size() < limit && !name.equals(exclude) && !result.contains(name)) {
				result.add(name);
			}
		}
		return result;
	}

	/** The device's account list the server gave in this run, or null. */
	public static List<String> getList() {
		return deviceList;
	}

	public static void setList(ArrayList<String> list) {
		deviceList = list;
	}

	public static boolean isSet() {
		return deviceList != null;
	}

	/** Forgets what this run holds; the kept accounts are read again on next use. */
	public static synchronized void destroy() {
		manager = null;
		deviceList = null;
	}
}
