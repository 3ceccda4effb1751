package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldator.cs.newstarwars.spacewar;
import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.account.views.NDAccountLoginView;
import com.sdk.commplatform.act.Platform;
import com.sdk.commplatform.act.Platform.Answer;
import com.sdk.commplatform.activity.SNSControlCenterActivity;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.LoginConfig;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.view.StartActivityTest;
import standin.PlatformSdkActs;
import standin.PlatformServer;

/**
 * Test support: the running game activity, Commplatform initialised as the game does it (a fresh
 * app id each test), the stand-in platform server, and the control center a call opens.
 */
public abstract class GameWithPlatform {
	protected static final String PASSWORD = "secret1";
	protected final Commplatform platform = Commplatform.getInstance();
	protected spacewar game;
	protected Context app;
	protected int appId;
	private ActivityController<SNSControlCenterActivity> center;

	@Before
	public void startGame() throws Exception {
		app = Platform.device();
		PlatformSdkActs.install();
		CommplatformShell.getInstance().logout();
		game = Robolectric.buildActivity(spacewar.class).setup().get();
		appId = (int) (System.nanoTime() % 1000000) + 1;
		assertEquals(0, platform.initial(0, appInfo(appId, "key" + appId)));
	}

	@After
	public void closeCenter() {
		if (center != null) {
			center.destroy();
		}
	}

	protected AppInfo appInfo(int id, String key) {
		AppInfo info = new AppInfo();
		info.ctx = game;
		info.appId = id;
		info.appKey = key;
		return info;
	}

	/** The control center the last call started, up and showing its first screen. */
	protected SNSControlCenterActivity center() throws InterruptedException {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SNSControlCenterActivity.class.getName(), intent.getComponent().getClassName());
		if (center != null) {
			center.destroy();
		}
		center = Robolectric.buildActivity(SNSControlCenterActivity.class, intent).setup();
		return center.get();
	}

	/** Opens the login screen through Commplatform.Login and waits for its channel and account list. */
	protected SNSControlCenterActivity loginScreen(Told told) throws InterruptedException {
		platform.Login(game, told);
		SNSControlCenterActivity center = center();
		shown(NDAccountLoginView.class);
		waitFor(() -> !busy(center) && AccountPool.isSet());
		return center;
	}

	protected static boolean busy(SNSControlCenterActivity center) {
		return center.findViewById(R.id.nd_title_progress_bar_id).getVisibility() == View.VISIBLE;
	}

	/** The screen the control center shows (in its scroll view when it scrolls), or null. */
	protected static NdFrameInnerContent shown() {
		if (UtilControlView.getContext() == null) {
			return null;
		}
		View shown = ((ViewGroup) UtilControlView.getContext().findViewById(R.id.nd_content)).getChildAt(0);
		return (NdFrameInnerContent) (shown instanceof ScrollView ? ((ScrollView) shown).getChildAt(0) : shown);
	}

	protected static <T extends NdFrameInnerContent> T shown(Class<T> screen) throws InterruptedException {
		waitFor(() -> screen.isInstance(shown()));
		return screen.cast(shown());
	}

	protected static void type(int id, String text) {
		((TextView) shown().findViewById(id)).setText(text);
	}

	protected static void click(int id) {
		View v = shown().findViewById(id);
		v.performClick();
	}

	protected static String text(int id) {
		return ((TextView) shown().findViewById(id)).getText().toString();
	}

	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		StartActivityTest.waitFor(condition);
	}

	/** Waits for the screen's request to end (the frame no longer busy), then for a toast with this text. */
	protected void waitForToast(int stringId) throws InterruptedException {
		String expected = app.getString(stringId);
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A phone account on the server, as the login screen names it (the locale's "+1" and the number). */
	protected static String phoneAccount(String number) {
		String name = "+1" + number;
		PlatformServer.newAccount(name, PASSWORD, false).phoneNo = name;
		return name;
	}

	/** The account logged in by the SDK on this device (its channel set up first), as a game did before. */
	protected String loggedIn(String number, boolean autoLogin) throws InterruptedException {
		String name = phoneAccount(number);
		CommplatformSdk sdk = CommplatformSdk.getInstance();
		Answer<Object> channel = new Answer<Object>();
		sdk.initTransportAisle(app, channel);
		assertEquals(0, channel.get().code);
		LoginConfig cfg = new LoginConfig();
		cfg.setUserName(name);
		cfg.setPassword(PASSWORD);
		cfg.setAutoLogin(autoLogin);
		cfg.setSavePassword(true);
		Answer<Object> login = new Answer<Object>();
		sdk.login(cfg, app, login, null);
		assertEquals(0, login.get().code);
		return name;
	}

	/** Collects what the platform tells the game at the end of a login or a pay. */
	protected static class Told implements MiscCallbackListener.OnLoginProcessListener,
			MiscCallbackListener.OnPayProcessListener {
		volatile Integer code;

		@Override
		public void finishLoginProcess(int c) {
			code = c;
		}

		@Override
		public void finishPayProcess(int c) {
			code = c;
		}

		int get() throws InterruptedException {
			waitFor(() -> code != null);
			return code;
		}
	}
}
