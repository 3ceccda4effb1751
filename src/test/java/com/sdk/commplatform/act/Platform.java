package com.sdk.commplatform.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.bind.act.SendNameAndNickAndPasswordAct;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.util.LoginAccountPreferences;

import org.robolectric.RuntimeEnvironment;

import app.view.StartActivityTest;
import standin.PlatformServer;

/** Test support for the platform SDK's acts: a device, the stand-in server, and waiting for an act's answer. */
public class Platform {

	public static final String IMEI = "356938035643809";
	public static final String IMSI = "460001234567890";

	/** Collects an act's answer. */
	public static class Answer<T> extends CallbackListener<T> {
		public volatile boolean done;
		public int code;
		public T data;

		@Override
		public void callback(int code, T data) {
			this.code = code;
			this.data = data;
			done = true;
		}

		/** Waits for the answer. */
		public Answer<T> get() throws InterruptedException {
			StartActivityTest.waitFor(() -> done);
			return this;
		}
	}

	/** The app on a device with an IMEI and a SIM, the SDK's state reset and the server running. */
	public static Context device() throws Exception {
		PlatformServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(IMEI);
		shadowOf(tm).setSubscriberId(IMSI);
		ConstantParam.reset();
		ConstantParam.sessionId = null;
		ConstantParam.tempSessionId = null;
		LoginAccountPreferences.sPref = null;
		AccountPool.destroy();
		return app;
	}

	/** The device with its channel set up (act 1). */
	public static Context channel() throws Exception {
		Context ctx = device();
		Answer<Object> a = new Answer<Object>();
		new InitTransportAisleAct().req(ctx, a);
		assertEquals(0, a.get().code);
		return ctx;
	}

	/** A new account of that name registered (act 5) and logged in on the channel. */
	public static void register(Context ctx, String name, String password) throws Exception {
		assertEquals(0, registerCode(ctx, name, password));
	}

	/** The answer to registering that name (act 5; it must be called from the SDK's packages). */
	public static int registerCode(Context ctx, String name, String password) throws Exception {
		Answer<Object> a = new Answer<Object>();
		new SendNameAndNickAndPasswordAct().req(name, password, "nick " + name, ctx, (CallbackListener) a);
		return a.get().code;
	}

	/** A name no test used yet. */
	public static String newName(String prefix) {
		return prefix + System.nanoTime() % 100000000;
	}
}
