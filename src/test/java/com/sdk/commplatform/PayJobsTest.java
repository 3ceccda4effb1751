/*
 * Drives the payment screens and payment queries end to end. Each test logs in an account, funds
 * it on PlatformServer and starts a pay, recharge or balance call on platform. It then walks the
 * control-center screens by clicking and checks both the callback result and the balance
 * PlatformServer holds for the account. order builds the BuyInfo shared by the pay tests, and
 * webView reads the page loaded inside the recharge screens. Balances are doubles, so they are
 * compared with a 0.001 tolerance.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sdk.commplatform.act.Platform.Answer;
import com.sdk.commplatform.activity.SNSControlCenterActivity;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.PayResultInfo;
import com.sdk.commplatform.more.views.NDMoreBeanRechargeView;
import com.sdk.commplatform.more.views.NDMoreCustomVirtualRechargeView;
import com.sdk.commplatform.pay.views.NDPayConfirmView;
import com.sdk.commplatform.pay.views.NDPaySuccessView;
import com.sdk.commplatform.r.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends GameWithPlatform {

	/**
	 * Price and original price get the same value, so the amount charged is price times count with
	 * no discount; 2.5 and 2 give the 5.00 the confirm screen shows.
	 */
	private static BuyInfo order(String serial, double price, int count) {
		BuyInfo order = new BuyInfo();
		order.setSerial(serial);
		order.setProductId("gem");
		order.setProductName("Gem");
		order.setProductPrice(price);
		order.setProductOrginalPrice(price);
		order.setCount(count);
		order.setDesription("gems for the game");
		return order;
	}

	/**
	 * Takes the first child of the recharge layout on the shown screen as a WebView, so a test can
	 * read the URL it last loaded through its Robolectric shadow.
	 */
	private static WebView webView() {
		return (WebView) ((ViewGroup) shown().findViewById(R.id.nd_91bean_manage_layout)).getChildAt(0);
	}

	@Test
	public void uniPayConfirmsAndPaysThenTheSameOrderIsRefusedAsUnpaid() throws Exception {
		String name = loggedIn("2015550201", false);
		PlatformServer.credit(name, 10);
		String serial = "order" + appId;
		Told told = new Told();
		assertEquals(0, platform.UniPay(order(serial, 2.5, 2), game, told));
		SNSControlCenterActivity center = center();
		shown(NDPayConfirmView.class);
		assertEquals("5.00", text(R.id.nd_pay_template_money));
		click(R.id.nd_confirm_pay);
		shown(NDPaySuccessView.class);
		click(R.id.nd_pay_pass_exit);
		assertEquals(0, told.get());
		assertTrue(center.isFinishing());
		// Credited 10 and charged 2.5 × 2 = 5, so 5.0 remains.
		assertEquals(5.0, PlatformServer.accountByName(name).balance, 0.001);

		Answer<Boolean> paid = new Answer<Boolean>();
		platform.CheckPaySuccess(serial, game, paid);
		assertTrue(paid.get().data);
		Answer<PayResultInfo> info = new Answer<PayResultInfo>();
		platform.SearchPayResultInfo(serial, game, info);
		assertTrue(info.get().data.isSuccess());

		// Resubmitting the same serial passes the confirm screen again, but the callback is
		// expected to get -18003 with no second charge, so the balance stays at 5.0.
		Told again = new Told();
		assertEquals(0, platform.UniPayAsyn(order(serial, 2.5, 2), game, again));
		center();
		shown(NDPayConfirmView.class);
		click(R.id.nd_confirm_pay);
		assertEquals(-18003, again.get());
		assertEquals(5.0, PlatformServer.accountByName(name).balance, 0.001);
	}

	@Test
	public void balanceTooLowOpensRechargeAndLeavingItLeavesTheOrderUnpaid() throws Exception {
		loggedIn("2015550202", false);
		String serial = "low" + appId;
		Told told = new Told();
		// No credit was given, so a price of 3 cannot be covered and the recharge screen is
		// expected instead of the confirm screen.
		assertEquals(0, platform.UniPay(order(serial, 3, 1), game, told));
		SNSControlCenterActivity center = center();
		shown(NDMoreBeanRechargeView.class);
		// Pressing back on the recharge screen abandons the pay: the callback gets a nonzero code
		// and the serial is still reported unpaid.
		center.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotEquals(0, told.get());
		Answer<Boolean> paid = new Answer<Boolean>();
		platform.CheckPaySuccess(serial, game, paid);
		assertEquals(Boolean.FALSE, paid.get().data);
	}

	@Test
	public void rechargePagesAndTheBalance() throws Exception {
		String name = loggedIn("2015550203", false);
		assertEquals(0, platform.EnterRecharge(0, "top up", game));
		center();
		shown(NDMoreBeanRechargeView.class);
		// The recharge page must be loaded with the current session id in its URL.
		assertTrue(shadowOf(webView()).getLastLoadedUrl().contains("SessionId=" + platform.getSessionId()));

		assertEquals(0, platform.UniPayForCoin("coins" + appId, 100, "coins", game));
		shown(NDMoreCustomVirtualRechargeView.class);
		String url = shadowOf(webView()).getLastLoadedUrl();
		// The URL is passed as the failure message, so a mismatch shows what was actually loaded.
		assertTrue(url, url.contains("CooOrderSerial=coins" + appId) && url.contains("NeedPayCoins=100"));

		// The credit comes after the screens, so getVirtualBalance has to read the new value of
		// 7.5 from the server.
		PlatformServer.credit(name, 7.5);
		Answer<Double> balance = new Answer<Double>();
		platform.getVirtualBalance(game, balance);
		assertEquals(0, balance.get().code);
		assertEquals(7.5, balance.data, 0.001);
	}
}
