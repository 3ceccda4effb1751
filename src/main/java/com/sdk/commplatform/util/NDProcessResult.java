package com.sdk.commplatform.util;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.entry.VirtualPayResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcomes of the platform's processes while its screens are open, by process (1 login, 2 pay, 3 guest), for
 * whoever closes the screens to report; and the flags of what changed in the user's info (sUserChangeValue).
 */
public class NDProcessResult {

	public static int sUserChangeValue;
	private static final Map<Integer, Integer> results = new HashMap<Integer, Integer>();
	private static CallbackListener<VirtualPayResult> virtualPayCallback;

	public static synchronized void setResult(int process, int code) {
		results.put(process, code);
	}

	public static synchronized boolean hasResult(int process) {
		return results.containsKey(process);
	}

	/** The process's outcome; hasResult tells whether there is one. */
	public static synchronized int getResult(int process) {
		Integer code = results.get(process);
		return code == null ? 0 : code;
	}

	public static synchronized void removeResult(int process) {
		results.remove(process);
	}

	public static synchronized void clear() {
		results.clear();
		virtualPayCallback = null;
	}

	public static synchronized void setVirtualPayCallback(CallbackListener<VirtualPayResult> callback) {
		virtualPayCallback = callback;
	}

	public static synchronized CallbackListener<VirtualPayResult> getVirtualPayCallback() {
		return virtualPayCallback;
	}
}
