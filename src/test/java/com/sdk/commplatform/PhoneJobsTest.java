/*
 * Covers phone binding through the API and through the screens: binding asked for during login,
 * binding from the bind screen followed by its result and lottery screens, and unbinding from the
 * account screen. SMS codes are read back from PlatformServer with smsCode. bindOnTheScreen fills
 * the bind screen in the order it needs: the number, then the code request, then the code the
 * server sent. Each test first clears phoneNo so the account starts unbound.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.act.Platform.Answer;
import com.sdk.commplatform.activity.SNSControlCenterActivity;
import com.sdk.commplatform.entry.SetEnum;
import com.sdk.commplatform.more.views.NDMoreAccountView;
import com.sdk.commplatform.phone.views.NDPhoneBindLotteryView;
import com.sdk.commplatform.phone.views.NDPhoneBindNumberResultView;
import com.sdk.commplatform.phone.views.NDPhoneBindNumberTipView;
import com.sdk.commplatform.phone.views.NDPhoneBindNumberView;
import com.sdk.commplatform.phone.views.NDPhoneUnbindNumberView;
import com.sdk.commplatform.r.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest extends GameWithPlatform {
	private static final String PHONE = "13800138001";

	/** The SMS code the server sent to the phone after the one given (null: any). */
	private static String smsCode(String phone, String before) throws InterruptedException {
		// Compares against before because the server keeps the last code for each phone; without
		// this, unbinding would read the code sent at binding and submit a stale one.
		waitFor(() -> PlatformServer.smsTo(phone) != null && !PlatformServer.smsTo(phone).equals(before));
		return PlatformServer.smsTo(phone);
	}

	/** On the binding screen: the code to the number, then binding it. */
	private static void bindOnTheScreen(String phone) throws InterruptedException {
		shown(NDPhoneBindNumberView.class);
		type(R.id.nd_bind_edit_phone_number, phone);
		// The code must be requested before smsCode is called, since smsCode waits for the server
		// to send one.
		click(R.id.nd_bind_phone_number_gain);
		type(R.id.nd_bind_edit_code, smsCode(phone, null));
		click(R.id.nd_bind_phone_number_bind);
	}

	@Test
	public void bindingApi() throws Exception {
		String name = loggedIn("2015550401", false);
		// Cleared so that HasBindPhoneNumber first reports false.
		PlatformServer.accountByName(name).phoneNo = null;
		Answer<Boolean> before = new Answer<Boolean>();
		platform.HasBindPhoneNumber(game, before);
		assertEquals(Boolean.FALSE, before.get().data);
		Answer<Object> sent = new Answer<Object>();
		platform.SendBindSMSCode("13800138002", game, sent);
		assertEquals(0, sent.get().code);
		Answer<String> bound = new Answer<String>();
		platform.BindPhoneNumber(smsCode("13800138002", null), "13800138002", game, bound);
		assertEquals(0, bound.get().code);
		Answer<Boolean> after = new Answer<Boolean>();
		platform.HasBindPhoneNumber(game, after);
		assertEquals(Boolean.TRUE, after.get().data);
	}

	@Test
	public void loginOfAnAccountWithoutPhoneGoesThroughTheBindingTip() throws Exception {
		// This account logs in through the login screen, so the bind tip appears as part of login
		// and the login callback is read only after binding finishes.
		String name = phoneAccount("2015550402");
		PlatformServer.accountByName(name).phoneNo = null;
		Told told = new Told();
		loginScreen(told);
		type(R.id.nd_account_login_account, "2015550402");
		type(R.id.nd_account_login_password, PASSWORD);
		click(R.id.nd_account_login_log);
		shown(NDPhoneBindNumberTipView.class);
		assertEquals("Bind a phone for a lottery draw.", text(R.id.nd_activityinfo));
		click(R.id.nd_join);
		bindOnTheScreen("13800138003");
		assertEquals(0, told.get());
		assertEquals("13800138003", PlatformServer.accountByName(name).phoneNo);
		// Once a phone is bound, EnterBindPhoneNumber is expected to return -1.
		assertEquals(-1, platform.EnterBindPhoneNumber(1, null, game));
		platform.Logout(1, game);
		// A second account, also without a phone, checks the leave button: leaving the tip still
		// completes the login with 0 and closes the control center.
		PlatformServer.accountByName(phoneAccount("2015550404")).phoneNo = null;
		Told left = new Told();
		SNSControlCenterActivity center = loginScreen(left);
		type(R.id.nd_account_login_account, "2015550404");
		type(R.id.nd_account_login_password, PASSWORD);
		click(R.id.nd_account_login_log);
		shown(NDPhoneBindNumberTipView.class);
		click(R.id.nd_leave);
		assertEquals(0, left.get());
		assertTrue(center.isFinishing());
	}

	@Test
	public void bindingScreenWithResultLotteryThenUnbind() throws Exception {
		String name = loggedIn("2015550403", false);
		PlatformServer.accountByName(name).phoneNo = null;
		// The number given to EnterBindPhoneNumber is expected prefilled on the bind screen.
		assertEquals(0, platform.EnterBindPhoneNumber(1, PHONE, game));
		SNSControlCenterActivity center = center();
		assertEquals(PHONE, text(R.id.nd_bind_edit_phone_number));
		bindOnTheScreen(PHONE);
		shown(NDPhoneBindNumberResultView.class);
		click(R.id.nd_bind_phone_lottery);
		shown(NDPhoneBindLotteryView.class);
		// The lottery result arrives after the screen opens, so the tip text is polled.
		waitFor(() -> text(R.id.nd_lottery_tip).startsWith("You won"));
		click(R.id.nd_lottery_exit);
		assertTrue(center.isFinishing());

		assertEquals(0, platform.EnterSetting(SetEnum.PASS_MANAGE, game));
		center();
		shown(NDMoreAccountView.class);
		// The status is compared with the app's own string, so the test does not depend on its
		// wording.
		String bound = app.getString(R.string.nd_more_account_has_bind);
		waitFor(() -> bound.equals(text(R.id.nd_more_account_bind_phonenumber_status)));
		click(R.id.nd_more_account_bind_phonenumber_new);
		shown(NDPhoneUnbindNumberView.class);
		// The code sent at binding is kept, so smsCode waits for the newer unbind code.
		String bindCode = PlatformServer.smsTo(PHONE);
		type(R.id.nd_unbind_phone_number_bind_edit_phone_number, PHONE);
		click(R.id.nd_unbind_phone_number_gain);
		type(R.id.nd_unbind_phone_number_bind_edit_code, smsCode(PHONE, bindCode));
		click(R.id.nd_unbind_phone_number_bind);
		shown(NDMoreAccountView.class);
		assertNull(PlatformServer.accountByName(name).phoneNo);
	}
}
