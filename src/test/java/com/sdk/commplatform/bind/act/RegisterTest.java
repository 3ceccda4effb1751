/*
 * Checks that a name proposed by ReadyRegistAccountAct can be registered and logs the user in. The
 * login is stored in ConstantParam, in LoginAccountPreferences and in AccountPool. Registering the
 * same name a second time answers -107.
 */
package com.sdk.commplatform.bind.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.act.Platform;
import com.sdk.commplatform.act.ReadyRegistAccountAct;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.util.LoginAccountPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void preRegisteredNameRegistersAndLogsInButATakenNameIsRefused() throws Exception {
		Context ctx = Platform.channel();
		Platform.Answer<String> name = new Platform.Answer<String>();
		// The act only proposes a name, and the assertions on the following lines show that it is
		// not yet taken.
		new ReadyRegistAccountAct().req(ctx, name);
		assertEquals(0, name.get().code);
		assertNotNull(name.data);

		Platform.register(ctx, name.data, "secret1");
		assertTrue(ConstantParam.isLogin);
		assertEquals(name.data, ConstantParam.userName);
		assertEquals(name.data, LoginAccountPreferences.getUserName(ctx));
		// The pooled account's sign is the auto-login sign set by this login.
		assertEquals(ConstantParam.autoLoginSign, AccountPool.getManager(ctx).obtain(name.data).getSign());

		// registerCode is used here instead of register, because register would fail the test on
		// any non-zero code.
		assertEquals(-107, Platform.registerCode(ctx, name.data, "other1"));
	}
}
