/*
 * Tests the account flows of the commplatform SDK on top of LoggedInSdk, which supplies sdk, ctx,
 * name, PASSWORD and the code and ok helpers used to read each Answer. Each test begins with a
 * session already present, read at once through getSessionId. Outcomes are checked through numeric
 * codes, where 0 is success, -4 an ended session, -104 a wrong password, -107 a taken name and
 * -303 a wrong old password, and through the static ConstantParam fields that hold the current
 * user.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.act.Platform.Answer;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.LoginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class CommplatformSdkAccountTest extends LoggedInSdk {

	/**
	 * Asserts that the SDK accepted the call and returns the server's code, so callers can expect
	 * 0 or a failure code.
	 */
	private int login(String password) throws InterruptedException {
		LoginConfig cfg = new LoginConfig();
		cfg.setUserName(name);
		cfg.setPassword(password);
		Answer<Object> a = new Answer<Object>();
		assertTrue(sdk.login(cfg, ctx, a, null));
		return code(a);
	}

	/**
	 * Must succeed and leave isLogined false; tests call it before logging in or registering
	 * again.
	 */
	private void logout() throws InterruptedException {
		Answer<Object> a = new Answer<Object>();
		sdk.logout(ctx, a);
		ok(a);
		assertFalse(sdk.isLogined());
	}

	@Test
	public void loginWithAccountAndPasswordThenLogoutEndsTheSession() throws Exception {
		logout();
		assertEquals(0, login(PASSWORD));
		assertTrue(sdk.isLogined());
		assertEquals(name, ConstantParam.userName);
		String session = sdk.getSessionId();
		logout();
		Answer<Object> again = new Answer<Object>();
		// The session id saved before logout is no longer valid, so logging in with it gives -4.
		sdk.loginBySessionId(session, null, ctx, again);
		assertEquals(-4, code(again));
		assertFalse(sdk.isLogined());
	}

	@Test
	public void loginBySessionIdTakesOverTheUserOfTheSession() throws Exception {
		String session = sdk.getSessionId();
		String uin = ConstantParam.uin;
		// reset and the cleared static session id leave the client without a session, so this
		// login depends on the saved id alone; it must restore the same uin and name under a new
		// session id.
		sdk.reset();
		ConstantParam.sessionId = null;
		Answer<Object> a = new Answer<Object>();
		sdk.loginBySessionId(session, null, ctx, a);
		ok(a);
		assertTrue(sdk.isLogined());
		assertEquals(uin, ConstantParam.uin);
		assertEquals(name, ConstantParam.userName);
		assertNotEquals(session, sdk.getSessionId());
	}

	@Test
	public void preRegisteredNameRegistersAndATakenNameIsRefused() throws Exception {
		String taken = name;
		logout();
		Answer<String> pre = new Answer<String>();
		sdk.getPreRegisterAccount(ctx, pre);
		// name switches to the pre-registered account and is set back before the final login, so
		// that login uses the original account.
		name = ok(pre);
		Answer<Object> a = new Answer<Object>();
		sdk.register(name, PASSWORD, null, true, true, ctx, a);
		ok(a);
		assertEquals(name, ConstantParam.userName);
		logout();
		Answer<Object> refused = new Answer<Object>();
		// Registering the name that is already in use gives -107 and leaves no user logged in.
		sdk.register(taken, "other1", null, false, false, ctx, refused);
		assertEquals(-107, code(refused));
		assertFalse(sdk.isLogined());
		name = taken;
		assertEquals(0, login(PASSWORD));
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception {
		Answer<Object> wrongOld = new Answer<Object>();
		// A wrong old password gives -303; the real change follows, after which only the new
		// password logs in and the old one gives -104.
		sdk.changePassword("nope", "secret2", ctx, wrongOld);
		assertEquals(-303, code(wrongOld));
		Answer<Object> a = new Answer<Object>();
		sdk.changePassword(PASSWORD, "secret2", ctx, a);
		ok(a);
		logout();
		assertEquals(-104, login(PASSWORD));
		assertEquals(0, login("secret2"));
	}

	@Test
	public void sessionEndedOnTheServerLogsTheClientOut() throws Exception {
		// Once the server ends the session, the next call, here a nickname change, gives -4 and
		// logs the client out.
		PlatformServer.endSession(sdk.getSessionId());
		Answer<String> a = new Answer<String>();
		sdk.changeNickName("Captain", ctx, a);
		assertEquals(-4, code(a));
		assertFalse(sdk.isLogined());
	}

	@Test
	public void verifyPasswordChecksTheLoggedInAccount() throws Exception {
		Answer<Object> right = new Answer<Object>();
		sdk.verifyPassword(ctx, name, PASSWORD, right);
		ok(right);
		Answer<Object> wrong = new Answer<Object>();
		sdk.verifyPassword(ctx, name, "secret2", wrong);
		assertEquals(-104, code(wrong));
	}
}
