/*
 * Covers the guest path and the device account list against PlatformServer. A guest logs in, logs
 * in again with the uin saved on the device, cannot upgrade to a taken name, and upgrades under a
 * fresh name. After that, a guest login with the same uin is refused. Two more tests read the
 * device's account list, once with a normal IMEI and once with the device id zeroed.
 */
package com.sdk.commplatform.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.util.GuestLoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginActTest {

	@Test
	public void guestBecomesOfficialUnlessTheNameIsTakenAndThenLogsInAsGuestNoMore() throws Exception {
		// The taken name is registered on its own channel first, because the channel() call that
		// follows resets the SDK state, so the guest starts logged out.
		String taken = Platform.newName("taken");
		Platform.register(Platform.channel(), taken, "secret1");
		Context ctx = Platform.channel();
		Platform.Answer<Object> guest = new Platform.Answer<Object>();
		new GuestLoginAct().req(0, ctx, guest);
		assertEquals(0, guest.get().code);
		assertTrue(ConstantParam.isGuestLogin);
		String uin = ConstantParam.uin;
		// Writing the uin file lets getGuestUin return this guest's uin, and clearing sessionId
		// makes the second GuestLoginAct a real login with that uin, which must give back the same
		// uin.
		GuestLoginUtil.writeUinFile(ctx);
		ConstantParam.sessionId = null;
		new GuestLoginAct().req(GuestLoginUtil.getGuestUin(ctx), ctx, guest = new Platform.Answer<Object>());
		assertEquals(0, guest.get().code);
		assertEquals(uin, ConstantParam.uin);

		Platform.Answer<Object> official = new Platform.Answer<Object>();
		new GuestToOfficialAct().req(taken, "secret2", "pet?", "cat", "", "nick", ctx, official);
		// A taken name answers -107, and the user stays a guest.
		assertEquals(-107, official.get().code);
		assertTrue(ConstantParam.isGuestLogin);

		String name = Platform.newName("official");
		new GuestToOfficialAct().req(name, "secret2", "pet?", "cat", "", "nick", ctx,
				official = new Platform.Answer<Object>());
		assertEquals(0, official.get().code);
		assertFalse(ConstantParam.isGuestLogin);
		assertEquals(name, ConstantParam.userName);
		assertEquals(uin, ConstantParam.uin);

		// Once the uin belongs to an official account, a guest login with it answers -90002 and
		// leaves the official user name in place.
		new GuestLoginAct().req(Integer.parseInt(uin), ctx, guest = new Platform.Answer<Object>());
		assertEquals(-90002, guest.get().code);
		assertEquals(name, ConstantParam.userName);
	}

	@Test
	public void accountListOfTheDeviceNamesItsAccounts() throws Exception {
		Context ctx = Platform.channel();
		String name = Platform.newName("device");
		Platform.register(ctx, name, "secret1");
		Platform.Answer<ArrayList<String>> list = new Platform.Answer<ArrayList<String>>();
		new IMEIAccountListAct().req(ctx, list);
		assertEquals(0, list.get().code);
		assertTrue(list.data.contains(name));
		assertEquals(list.data, AccountPool.getList());
	}

	@Test
	public void withoutAnImeiTheAccountListsTellTheirOwnCaller() throws Exception {
		Context ctx = Platform.device();
		// The asserts read list.code right after req without calling get(), so with this device id
		// both list acts must answer before req returns.
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
		Platform.Answer<ArrayList<String>> list = new Platform.Answer<ArrayList<String>>();
		new IMEIAccountListAct().req(ctx, list);
		assertEquals(-7, list.code);
		Platform.Answer<Object> emulatorList = new Platform.Answer<Object>();
		// This is the IMEIAccountListAct in the util package, a different class from the one in
		// this package, and it gives the same -7.
		new com.sdk.commplatform.util.IMEIAccountListAct().req(ctx, emulatorList);
		assertEquals(-7, emulatorList.code);
	}
}
