package com.sdk.commplatform.util;

import java.util.HashMap;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.entry.VirtualPayResult;

/**
 * The outcome of a platform process while its screens run, by key: 1 login, 2 pay or recharge,
 * 3 guest upgrade. The control center hands it to the game's listener when it closes.
 */
public class NDProcessResult {
	/** Bits of what the user changed in the personal center (1: the avatar). */
	public static int sUserChangeValue;

	private static final HashMap<Integer, Integer> sResults = new HashMap<Integer, Integer>();
	private static CallbackListener<VirtualPayResult> sVirtualPayCallback;

	public static void clear() {
		sResults.clear();
		sVirtualPayCallback = null;
	}

	public static void setResult(int key, int code) {
		sResults.put(key, code);
	}

	public static void removeResult(int key) {
		sResults.remove(key);
	}

	public static boolean hasResult(int key) {
		return sResults.containsKey(key);
	}

	public static int getResult(int key) {
		Integer code = sResults.get(key);
		return code == null ? 0 : code;
	}

	/** The BuyCommodity callback that a pay or recharge in the control center reports to. */
	public static void setVirtualPayCallback(CallbackListener<VirtualPayResult> callback) {
		sVirtualPayCallback = callback;
	}

	public static CallbackListener<VirtualPayResult> takeVirtualPayCallback() {
		CallbackListener<VirtualPayResult> callback = sVirtualPayCallback;
		sVirtualPayCallback = null;
		return callback;
	}
}
