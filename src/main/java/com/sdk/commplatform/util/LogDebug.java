package com.sdk.commplatform.util;

import android.content.Context;
import android.util.Log;

import com.sdk.commplatform.constant.ConstantParam;

/**
 * SDK logging: debug lines only while ConstantParam.isDebug is set (the server's IsDebug at login), errors always.
 */
public class LogDebug {

	public static void d(String tag, String msg, Context ctx) {
		if (ConstantParam.isDebug) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg, Context ctx) {
		Log.e(tag, msg);
	}
}
