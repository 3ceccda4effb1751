/*
 * Defines the channel ids and resolves per-channel settings from the one channel that
 * getCurrentChannel returns. Each getter switches on that channel and returns 0 or an empty string
 * for any channel without its own case.
 */
package com.raldator.cs.newstarwars;

public class TMGIConfig {

	/**
	 * These ids are only compared with getCurrentChannel, so each value just needs to differ from
	 * the others.
	 */
	public final static int Unknow 			=   1; // 未定义
	public final static int ChangYou 		=	2; // 畅游
	public final static int NineGame 		= 	3; // 九游
	public final static int WangLongWakti 	= 	4; // 网龙-Wakti
	public final static int WangLongGet 	= 	5; // 网龙-Get5
	
	/**
	 * 
	 * 在此设置当前打包的渠道ID
	 * 请参见以上定义的常量
	 * 
	 * */
	public static final int getCurrentChannel() {
		// Changing this return value changes every getter below: with NineGame, getAppId gives 0,
		// getAppKey gives an empty string, and the TapJoy getters take their NineGame branches.
		return	NineGame;
	}
	
	public static final int getAppId() {// Wakti ID
		int id = 0;
		switch(getCurrentChannel()) {
		case WangLongWakti:
			id = 123456;
			break;
		case WangLongGet:
			break;
		}
		return id;
	}

	public static final String getAppKey() {// Wakti KEY
		String appkey = "";
		switch(getCurrentChannel()) {
		case WangLongWakti:
			appkey = "YOUR_WAKTI_APP_KEY";
			break;
		case WangLongGet:
			break;
		}
		return appkey;
	}
	
	public static final String getTapJoyAppID() {	
		String AppId = "";
		switch(getCurrentChannel()) {
		case ChangYou:
			AppId = "YOUR_TAPJOY_APP_ID_CHANGYOU";	// 畅游
			break;
		case NineGame:
			AppId = "YOUR_TAPJOY_APP_ID_NINEGAME";	// 九游
			break;
		case WangLongWakti:
			AppId = "YOUR_TAPJOY_APP_ID_WAKTI";	// 网龙Wakti渠道
			break;
		// Unknow, like WangLongGet, which has no case here, leaves AppId as the empty string.
		case Unknow:
		}
		return AppId;
	}
	
	public static final String getTapJoySecretKey() {
		String SecretKey = "";
		switch(getCurrentChannel()) {
		case ChangYou:
			SecretKey = "YOUR_TAPJOY_SECRET_KEY_CHANGYOU";	//畅游
			break;
		case NineGame:
			SecretKey = "YOUR_TAPJOY_SECRET_KEY_NINEGAME";	//九游
			break;
		case WangLongWakti:
			SecretKey = "YOUR_TAPJOY_SECRET_KEY_WAKTI";	//网龙Wakti渠道
			break;
		case Unknow:
		}
		return SecretKey;
	}
}
