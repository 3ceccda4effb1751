/*
 * Drives Commplatform's login flows as the game uses them, on GameWithPlatform's setup with no one
 * logged in. Some tests use the control center's login, third-party login and remembered-account
 * screens through typing, clicking and toasts. Others log in directly with loggedIn and then check
 * logout, auto-login, session-id login and account switching. Results are read from a Told
 * callback, from platform state, and from PlatformServer's session records through ServerState.
 * Most screen tests start with loginScreen, which waits until the screen is idle and the account
 * pool is set before typing.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.account.views.NDAccountBindView;
import com.sdk.commplatform.account.views.NDAccountLoginView;
import com.sdk.commplatform.account.views.NDAccountOtherLoginView;
import com.sdk.commplatform.account.views.NDAccountSinaView;
import com.sdk.commplatform.act.Platform.Answer;
import com.sdk.commplatform.activity.SNSControlCenterActivity;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.r.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ServerState;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends GameWithPlatform {

	/**
	 * Fills the login screen's account and password fields and presses log in.
	 */
	private void logIn(String number, String password) {
		type(R.id.nd_account_login_account, number);
		type(R.id.nd_account_login_password, password);
		click(R.id.nd_account_login_log);
	}

	@Test
	public void initRefusesAMissingIdOrKeyThenSendChannelAndTheToken() throws Exception {
		// An app id of 0 or a null key is refused with -5. After a valid initial, SendChannel
		// succeeds and a token is available.
		assertEquals(-5, platform.initial(0, appInfo(0, "key")));
		assertEquals(-5, platform.initial(0, appInfo(appId, null)));
		assertEquals(0, platform.initial(0, appInfo(appId, "key")));
		Answer<Object> channel = new Answer<Object>();
		platform.SendChannel(game, channel);
		assertEquals(0, channel.get().code);
		assertNotNull(platform.getToken());
	}

	@Test
	public void loginScreenLogsInWithAccountAndPassword() throws Exception {
		String name = phoneAccount("5550001");
		Told told = new Told();
		SNSControlCenterActivity center = loginScreen(told);
		logIn("5550001", PASSWORD);
		// A successful screen login reports 0, closes the control center and sets the account
		// login status. The account name carries the "+1" that phoneAccount adds.
		assertEquals(0, told.get());
		assertTrue(center.isFinishing());
		assertTrue(platform.isLogined());
		assertEquals(LoginStatus.AccountLogin, platform.getLoginStatus());
		assertEquals(name, CommplatformSdk.getInstance().getLoginAccount());
		platform.Logout(0, game);
		Told again = new Told();
		// After the logout, Login again reports 0 without starting any activity, so no screen was
		// needed for this account.
		platform.Login(game, again);
		assertEquals(0, again.get());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		platform.Logout(0, game);
		Told background = new Told();
		platform.LoginInBackground(game, background);
		assertEquals(0, background.get());
	}

	@Test
	public void wrongPasswordIsToldAndTheScreenStays() throws Exception {
		phoneAccount("5550002");
		Told told = new Told();
		SNSControlCenterActivity center = loginScreen(told);
		logIn("5550002", "wrong12");
		waitForToast(R.string.nd_account_password_error);
		// A wrong password leaves the screen open with the password field cleared. Backing out
		// then reports -12 to the game.
		assertEquals("", text(R.id.nd_account_login_password));
		assertFalse(center.isFinishing());
		assertFalse(platform.isLogined());
		center.onBackPressed();
		assertEquals(-12, told.get());
	}

	@Test
	public void emptyPasswordIsRefusedByTheScreen() throws Exception {
		phoneAccount("5550003");
		SNSControlCenterActivity center = loginScreen(new Told());
		logIn("5550003", "");
		// The screen itself refuses an empty password with a toast, and nothing logs in.
		assertEquals(app.getString(R.string.nd_password_null), ShadowToast.getTextOfLatestToast());
		assertFalse(center.isFinishing());
		assertFalse(platform.isLogined());
	}

	@Test
	public void otherAccountLoginRefusesAnEmptyNameThenLogsInANewAccount() throws Exception {
		loginScreen(new Told());
		// The test expects view 1005 to be NDAccountOtherLoginView. Its platform group fills
		// later, so the test waits for a child before clicking the first one.
		UtilControlView.showView(1005, null);
		LinearLayout group = (LinearLayout) shown(NDAccountOtherLoginView.class)
				.findViewById(R.id.nd_account_other_login_group);
		waitFor(() -> group.getChildCount() > 0);
		group.getChildAt(0).performClick();
		shown(NDAccountSinaView.class);
		type(R.id.nd_account_sina_password, "Orbit42x");
		shown().getRightAction().onClick(null);
		// A password without an account name is refused with the account-password error, and no
		// one logs in.
		waitForToast(R.string.nd_sdk_error_account_password_error);
		assertFalse(platform.isLogined());
		type(R.id.nd_account_sina_account, "orbit" + appId);
		// With a name added, the same action logs in a new account and moves on to the bind
		// screen.
		shown().getRightAction().onClick(null);
		shown(NDAccountBindView.class);
		assertTrue(platform.isLogined());
	}

	@Test
	public void logoutEndsTheSessionAndAutoLoginNeedsNoScreen() throws Exception {
		// With autoLogin true, Logout(0) ends the session on the server too, which the test waits
		// for. Login then succeeds without opening any screen.
		loggedIn("2015550121", true);
		String session = platform.getSessionId();
		platform.Logout(0, game);
		assertFalse(platform.isLogined());
		waitFor(() -> !ServerState.loggedIn(session));
		Told told = new Told();
		platform.Login(game, told);
		assertEquals(0, told.get());
		assertTrue(platform.isLogined());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void loginBySessionIdThenSwitchAccountOpensTheLoginScreen() throws Exception {
		loggedIn("2015550122", false);
		String session = platform.getSessionId();
		String uin = platform.getLoginUin();
		// reset clears the SDK's login, so LoginBySessionId must restore the same uin from the
		// session id alone.
		CommplatformSdk.getInstance().reset();
		Told told = new Told();
		platform.LoginBySessionId(session, game, told);
		assertEquals(0, told.get());
		assertEquals(uin, platform.getLoginUin());
		String current = platform.getSessionId();
		// SwitchAccount logs out, ends the current server session and opens the login screen.
		platform.SwitchAccount(game, new Told());
		center();
		shown(NDAccountLoginView.class);
		assertFalse(platform.isLogined());
		waitFor(() -> !ServerState.loggedIn(current));
	}

	@Test
	public void rememberedAccountsListDeletesOne() throws Exception {
		loggedIn("2015550123", false);
		loggedIn("2015550124", false);
		// Logout(1) is followed by the login screen, whose "more" button lists remembered accounts
		// in a dialog.
		platform.Logout(1, game);
		loginScreen(new Told());
		type(R.id.nd_account_login_account, "");
		click(R.id.nd_account_login_more);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login_userlist);
		int before = list.getAdapter().getCount();
		// The list must hold at least the two accounts logged in above, because loggedIn saves
		// passwords.
		assertTrue(before >= 2);
		View row = list.getAdapter().getView(0, null, list);
		String number = ((TextView) row.findViewById(R.id.nd_account_login_item_title)).getText().toString();
		// Rows show the number without the "+1" that AccountPool stores, so the lookups add it
		// back.
		assertTrue(AccountPool.getList(app, null, false, 10).contains("+1" + number));
		row.findViewById(R.id.nd_account_login_item_delete).performClick();
		// Deleting a row shrinks the list by one and drops the account from AccountPool.
		waitFor(() -> list.getAdapter().getCount() == before - 1);
		assertFalse(AccountPool.getList(app, null, false, 10).contains("+1" + number));
	}
}
