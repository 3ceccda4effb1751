/*
 * Covers password login, a refused password and login with the kept auto-login sign, each against
 * a freshly registered account. A password change through FindLoginPasswordAct makes the old sign
 * stop working.
 */
package com.sdk.commplatform.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.util.LoginAccountPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

	private Context ctx;
	private String name;

	/**
	 * Returns the act's answer code so that each test can assert on the value it expects.
	 */
	private int login(String password, boolean autoLogin) throws Exception {
		// Each call starts with sessionId cleared, so the session left by registration or by the
		// previous login does not carry into this one.
		ConstantParam.sessionId = null;
		Platform.Answer<Object> a = new Platform.Answer<Object>();
		new LoginAct().req(name, password, autoLogin, true, ctx, a);
		return a.get().code;
	}

	/**
	 * Sets the ctx and name fields that login() reads, so every test must call this first.
	 */
	private void registered() throws Exception {
		ctx = Platform.channel();
		name = Platform.newName("login");
		Platform.register(ctx, name, "secret1");
	}

	@Test
	public void passwordLogsInAndAWrongOneIsRefusedAndDropsThePooledAccount() throws Exception {
		registered();
		assertEquals(0, login("secret1", false));
		assertTrue(ConstantParam.isLogin);
		assertEquals(name, ConstantParam.userName);

		assertEquals(-104, login("wrong1", false));
		assertFalse(ConstantParam.isLogin);
		// A refused password also removes the account from the pool, so obtain returns null.
		assertNull(AccountPool.getManager(ctx).obtain(name));
	}

	@Test
	public void keptSignLogsInAutomaticallyUntilThePasswordChanges() throws Exception {
		registered();
		// The sign stored when registering is sent in the password slot with autoLogin false and
		// is accepted, and it then becomes ConstantParam.autoLoginSign.
		String sign = LoginAccountPreferences.getAutoLoginSign(ctx);
		assertEquals(0, login(sign, false));
		assertEquals(sign, ConstantParam.autoLoginSign);

		Platform.Answer<Object> changed = new Platform.Answer<Object>();
		new FindLoginPasswordAct().req("secret1", "secret2", ctx, changed);
		assertEquals(0, changed.get().code);
		// After the password changes from secret1 to secret2, the same sign with autoLogin true
		// answers -114.
		assertEquals(-114, login(sign, true));
	}
}
