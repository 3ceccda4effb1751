package com.sdk.commplatform.util;

import com.sdk.commplatform.MiscCallbackListener;

/**
 * Settings of the platform's screens: the game's background listener, the screen orientation and the web pages'
 * addresses (the debug file may replace them).
 */
public class ND2UIConstant {
	public static MiscCallbackListener.OnPlatformBackground onPlatformBackground;
	public static int screen_setting_orientation;
	public static String appCenterUrl;
	public static String BBSUrl;
	public static String secretSetUrl;
	public static String secretFindUrl;
	/** The prefix of the links by which the recharge web pages talk to the SDK. */
	public static String webActionUrl = "ndaction://";
}
