package com.sdk.commplatform;

/**
 * The game's listeners for the platform's outcomes: the end of a login or pay process, switching account, an invalid
 * session, changed user info and the platform going to or coming back from the background.
 */
public class MiscCallbackListener {

	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}

	public interface OnPlatformBackground {
		void onPlatformBackground(boolean background);
	}

	public interface OnSessionInvalidListener {
		void onSessionInvalid();
	}

	public interface OnSwitchAccountListener {
		void onSwitchAccount(int code);
	}

	public interface OnUserInfoChangeListener {
		void onUserInfoChange(int flag);
	}

	public static OnSessionInvalidListener mOnSessionInvalidListener;
	private static OnLoginProcessListener loginListener;
	private static OnPayProcessListener payListener;
	private static OnSwitchAccountListener switchAccountListener;
	private static OnUserInfoChangeListener userInfoChangeListener;

	public static void setOnLoginProcessListener(OnLoginProcessListener listener) {
		loginListener = listener;
	}

	/** Ends the login process: the listener set for it gets the code, once. */
	public static void finishLoginProcess(int code) {
		OnLoginProcessListener listener = loginListener;
		loginListener = null;
		if (listener != null) {
			listener.finishLoginProcess(code);
		}
	}

	public static void setOnPayProcessListener(OnPayProcessListener listener) {
		payListener = listener;
	}

	public static OnPayProcessListener getOnPayProcessListener() {
		return payListener;
	}

	public static void setOnSwitchAccountListener(OnSwitchAccountListener listener) {
		switchAccountListener = listener;
	}

	public static void onSwitchAccount(int code) {
		if (switchAccountListener != null) {
			switchAccountListener.onSwitchAccount(code);
		}
	}

	public static void setOnUserInfoChangeListener(OnUserInfoChangeListener listener) {
		userInfoChangeListener = listener;
	}
}
