package com.sdk.commplatform.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.address.act.AddressAct;
import com.sdk.commplatform.address.act.CheckAddressAct;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The per-act address table the server hands out. initAddress loads the saved table, then asks the server
 * (CheckAddressAct) for the current table version; when it differs, the table is fetched with AddressAct (the query
 * the check names in its Data) and saved. The table is a JSON object from act code to URL. getUrlByAct gives the
 * table's URL for an act, or the default URL when the table has none or the inner (debug) net is set.
 */
public class AddressActUtil {

	private static final String PREFS = "nd_address_table";
	private static final String VERSION = "Ver";
	private static final String TABLE = "Table";

	private static AddressActUtil instance;
	private static volatile boolean innerNet;
	private static volatile Map<String, String> table = new HashMap<String, String>();

	public static synchronized AddressActUtil getInstance() {
		if (instance == null) {
			instance = new AddressActUtil();
		}
		return instance;
	}

	public static void setInnerNet(boolean inner) {
		innerNet = inner;
	}

	public static String getUrlByAct(int act, String defaultUrl) {
		String url = innerNet ? null : table.get(String.valueOf(act));
		return url != null ? url : defaultUrl;
	}

	public static void initAddress(final Context ctx) {
		final SharedPreferences pref = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Map<String, String> saved = parse(pref.getString(TABLE, "{}"));
		table = saved != null ? saved : new HashMap<String, String>();
		if (innerNet) {
			return;
		}
		new CheckAddressAct().req(ctx, new CallbackListener<HashMap<String, String>>() {
			@Override
			public void callback(int code, HashMap<String, String> check) {
				final String ver = check == null ? null : check.get("ver");
				if (code != 0 || ver == null || ver.equals(pref.getString(VERSION, null))) {
					return;
				}
				String query = check.get("data");
				new AddressAct().req(ctx, query == null ? "" : query, new CallbackListener<String>() {
					@Override
					public void callback(int code, String text) {
						Map<String, String> fetched = code == 0 && text != null ? parse(text) : null;
						if (fetched != null) {
							table = fetched;
							pref.edit().putString(VERSION, ver).putString(TABLE, text).commit();
						}
					}
				});
			}
		});
	}

	/** The table in text, or null when it is no JSON object of URLs. */
	private static Map<String, String> parse(String text) {
		Map<String, String> parsed = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(text);
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String act = it.next();
				parsed.put(act, json.getString(act));
			}
		} catch (JSONException e) {
			LogDebug.e("AddressActUtil", "bad address table: " + e.getMessage(), null);
			return null;
		}
		return parsed;
	}
}
