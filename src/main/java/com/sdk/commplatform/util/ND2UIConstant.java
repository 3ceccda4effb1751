package com.sdk.commplatform.util;

import com.sdk.commplatform.MiscCallbackListener;

/** Settings of the platform screens: orientation, background listener, and the web pages' addresses. */
public class ND2UIConstant {
	public static MiscCallbackListener.OnPlatformBackground onPlatformBackground;
	public static int screen_setting_orientation;
	public static String appCenterUrl;
	public static String BBSUrl;
	public static String secretSetUrl;
	public static String secretFindUrl;
	/** Prefix of the links by which the platform's web pages ask the client to act. */
	public static String webActionUrl = "ndaction://";
}
