/*
 * Checks the refusals that the Commplatform entry points and the registration screens make on
 * their own, as shown by return codes and toasts. It runs on GameWithPlatform's setup, where the
 * game is started and Commplatform initialised but nobody is logged in. The first test probes bad
 * pay arguments and calls made while logged out, then logs in to reach an argument check that
 * needs a session. The second drives the phone registration screens by typing and clicking. The
 * third checks the fallback text for a code that has no message of its own.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.sdk.commplatform.account.views.NDAccountRegisterNickView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.phone.views.NDPhoneVerifyView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the entry points and the registration steps check before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class EntryRulesTest extends GameWithPlatform {

	/**
	 * Builds an order with a fixed serial and product id, so that only price and count vary
	 * between the refused cases.
	 */
	private static BuyInfo order(double price, int count) {
		BuyInfo order = new BuyInfo();
		order.setSerial("rule");
		order.setProductId("p");
		order.setProductPrice(price);
		order.setCount(count);
		return order;
	}

	@Test
	public void callsRefusedForBadArgumentsOrWithoutLogin() throws Exception {
		// A null order, a price of 0.001, a count of 0 and a count of 1001 at price 1000 are each
		// refused with -5.
		assertEquals(-5, platform.UniPay(null, game, new Told()));
		assertEquals(-5, platform.UniPay(order(0.001, 1), game, new Told()));
		assertEquals(-5, platform.UniPay(order(1, 0), game, new Told()));
		assertEquals(-5, platform.UniPay(order(1000, 1001), game, new Told()));
		// BuyCommodity with 0 or 10001 is refused with -5. Told0 fails the test if its callback
		// runs.
		assertEquals(-5, platform.BuyCommodity("P1", "d", 0, game, new Told0()));
		assertEquals(-5, platform.BuyCommodity("P1", "d", 10001, game, new Told0()));
		// A valid order made while logged out gives -1 from UniPayAsyn, and a toast asks the user
		// to enter the platform.
		assertEquals(-1, platform.UniPayAsyn(order(1, 1), game, new Told()));
		assertEquals(app.getString(R.string.nd_account_enter_platform), ShadowToast.getTextOfLatestToast());
		assertEquals(-11, platform.UserFeedback(game));
		assertEquals(-11, platform.UniPayForCoin("s", 1, "d", game));
		// GuestRegist is refused with -1, and no activity is started for it.
		assertEquals(-1, platform.GuestRegist(game, "tips", new Told()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		loggedIn("2015550801", false);
		// Once logged in, an empty serial is refused with -5, an argument error rather than the
		// -11 seen while logged out.
		assertEquals(-5, platform.UniPayForCoin("", 1, "d", game));
	}

	@Test
	public void registrationStepsCheckCodePasswordAndNickname() throws Exception {
		// The message carries country code and number for NDPhoneVerifyView.show. EnterRegister
		// and center() come first, so a control center exists to show it in.
		ContentMessage phone = new ContentMessage(10008);
		phone.put("CountryCode", "+1");
		phone.put("PhoneNum", "2015550802");
		platform.EnterRegister(game);
		center();
		NDPhoneVerifyView.show(phone);
		shown(NDPhoneVerifyView.class);
		// Confirming with no code entered is stopped by the enter-code toast.
		click(R.id.nd_account_register_confirm);
		assertEquals(app.getString(R.string.nd_bind_phone_number_enter_code_tip), ShadowToast.getTextOfLatestToast());
		type(R.id.nd_account_register_phone_verify_code, "123456");
		// The five-character "short" is refused with the password-check toast, while the
		// seven-character "longer1" moves on to the nickname screen.
		type(R.id.nd_acount_phone_password, "short");
		click(R.id.nd_account_register_confirm);
		assertEquals(app.getString(R.string.nd_password_check), ShadowToast.getTextOfLatestToast());
		type(R.id.nd_acount_phone_password, "longer1");
		click(R.id.nd_account_register_confirm);
		shown(NDAccountRegisterNickView.class);
		type(R.id.nd_account_user_name, "Nick");
		// The clear button empties the name field.
		click(R.id.nd_phone_user_name_clear);
		assertEquals("", text(R.id.nd_account_user_name));
		type(R.id.nd_account_user_name, "abc");
		// "abc" is refused for its length, and the control center stays open.
		click(R.id.nd_account_register_confirm);
		assertEquals(app.getString(R.string.nd_account_nick_length_error), ShadowToast.getTextOfLatestToast());
		assertFalse(UtilControlView.getContext().isFinishing());
	}

	@Test
	public void aCodeWithoutItsOwnTextIsToldWithTheCode() {
		// -99999 has no text of its own, so the not-found message is shown with the code appended.
		HttpToast.showResponseToast(null, app, -99999);
		assertEquals(app.getString(R.string.nd_sdk_error_not_found) + "-99999", ShadowToast.getTextOfLatestToast());
	}

	/** A BuyCommodity callback that is never reached in these cases. */
	private static class Told0 extends CallbackListener<com.sdk.commplatform.entry.VirtualPayResult> {
		/**
		 * Throws if BuyCommodity ever reports back, since each case here must be refused by its
		 * return value.
		 */
		@Override
		public void callback(int code, com.sdk.commplatform.entry.VirtualPayResult result) {
			throw new AssertionError("called with " + code);
		}
	}
}
