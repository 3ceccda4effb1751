package com.sdk.commplatform.entry;

import android.content.Context;

/**
 * What the game gives the SDK at start: its context, app id and app key.
 */
public class AppInfo {
	public Context ctx;
	public int appId;
	public String appKey;
}
