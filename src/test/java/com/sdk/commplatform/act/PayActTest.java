/*
 * Covers paying for an order, the pay-password check and the recharge help against PlatformServer.
 * pay() sends a fixed order under a given serial, orderStatus() and balance() look it up, and
 * crediting the account through PlatformServer lets a refused order go through.
 */
package com.sdk.commplatform.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.inner.entry.NdOrderStatusInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PayActTest {

	private Context ctx;

	/**
	 * Sends the same order details every time, so only the serial changes from one call to the
	 * next.
	 */
	private int pay(String serial) throws Exception {
		Platform.Answer<Double> paid = new Platform.Answer<Double>();
		new PayAct().req(serial, "p1", "sword", "2.5", "3.0", "2", "a sword", "USD", ctx, paid);
		return paid.get().code;
	}

	/**
	 * Asserts that the lookup itself succeeded and returns only the order's status number.
	 */
	private int orderStatus(String serial) throws Exception {
		Platform.Answer<NdOrderStatusInfo> status = new Platform.Answer<NdOrderStatusInfo>();
		new OrderStatusSearchAct().req(serial, ctx, status);
		assertEquals(0, status.get().code);
		return status.data.getOrderStatus();
	}

	/**
	 * Reads the account balance through Bean91BalanceAct.
	 */
	private double balance() throws Exception {
		Platform.Answer<Double> balance = new Platform.Answer<Double>();
		new Bean91BalanceAct().req(ctx, balance);
		assertEquals(0, balance.get().code);
		return balance.data;
	}

	@Test
	public void payIsRefusedUnpaidUntilTheAccountIsCredited() throws Exception {
		ctx = Platform.channel();
		String name = Platform.newName("payer");
		Platform.register(ctx, name, "secret1");
		String serial = Platform.newName("order");
		// A new account starts at 0.0, so the first pay answers -4002, the code is kept as text in
		// payResult under the serial, and the order's status stays 0.
		assertEquals(0.0, balance(), 0);
		assertEquals(-4002, pay(serial));
		assertEquals("-4002", ConstantParam.payResult.get(serial));
		assertEquals(0, orderStatus(serial));

		PlatformServer.credit(name, 10);
		// Crediting 10 lets the same serial pay. The status becomes 3 and the balance drops to
		// 5.0, so this order costs 5. Paying that serial again answers -4003.
		assertEquals(0, pay(serial));
		assertEquals(3, orderStatus(serial));
		assertEquals(5.0, balance(), 0.001);
		assertEquals(-4003, pay(serial));
	}

	@Test
	public void payPasswordIsChecked() throws Exception {
		ctx = Platform.channel();
		Platform.register(ctx, Platform.newName("paypwd"), "secret1");
		Platform.Answer<Object> check = new Platform.Answer<Object>();
		new CheckPayPasswordAct().req("wrong", ctx, check);
		assertEquals(-3001, check.get().code);
		new CheckPayPasswordAct().req("secret1", ctx, check = new Platform.Answer<Object>());
		assertEquals(0, check.get().code);
		// A correct pay password leaves needCheckPayPassword at "0".
		assertEquals("0", ConstantParam.needCheckPayPassword);
	}

	@Test
	public void rechargeHelpIsServed() throws Exception {
		ctx = Platform.channel();
		Platform.Answer<String> help = new Platform.Answer<String>();
		new RechargeHelpAct().req(ctx, help);
		assertEquals(0, help.get().code);
		assertFalse(help.data.isEmpty());
	}
}
