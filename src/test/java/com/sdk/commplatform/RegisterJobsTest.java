/*
 * Runs registration and account recovery through the login and register screens. It covers phone
 * registration from login and from EnterRegister without a session, a guest upgraded to a phone
 * account or to a named account, the agreement and country chooser, and a password reset by SMS
 * code. registerByPhone walks the register, verify and nickname screens in order and is shared by
 * three tests. PlatformServer holds the accounts and SMS codes, found by name or uin. Numbers are
 * stored with the country prefix, so 2015550101 typed on screen belongs to account "+12015550101".
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sdk.commplatform.account.views.NDAccountLoginView;
import com.sdk.commplatform.account.views.NDAccountRegisterAgreementView;
import com.sdk.commplatform.account.views.NDAccountRegisterNickView;
import com.sdk.commplatform.account.views.NDAccountRegisterView;
import com.sdk.commplatform.account.views.NDGuestOfficialView;
import com.sdk.commplatform.activity.SNSControlCenterActivity;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.country.NDCountryChooseView;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.phone.views.NDPhoneFindPasswordView;
import com.sdk.commplatform.phone.views.NDPhoneGetCodeView;
import com.sdk.commplatform.phone.views.NDPhoneSetNewPassWord;
import com.sdk.commplatform.phone.views.NDPhoneVerifyView;
import com.sdk.commplatform.r.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest extends GameWithPlatform {

	/** The SMS code the server sent to the phone, once it has. */
	private static String smsCode(String phone) throws InterruptedException {
		// Any code counts here, since each number in these tests is sent a code once.
		waitFor(() -> PlatformServer.smsTo(phone) != null);
		return PlatformServer.smsTo(phone);
	}

	/** From the register screen: number, SMS code and password, nickname. */
	private void registerByPhone(String number, String password, String nick) throws InterruptedException {
		shown(NDAccountRegisterView.class);
		type(R.id.nd_account_register_phone_phone, number);
		click(R.id.nd_account_register_phone_gain);
		shown(NDPhoneVerifyView.class);
		// The verify screen shows the number with the default "+1" prefix, and the SMS goes to
		// that full number.
		assertEquals("+1" + number, text(R.id.nd_account_register_phone_verify_phone_num));
		type(R.id.nd_account_register_phone_verify_code, smsCode("+1" + number));
		type(R.id.nd_acount_phone_password, password);
		click(R.id.nd_account_register_confirm);
		shown(NDAccountRegisterNickView.class);
		type(R.id.nd_account_user_name, nick);
		click(R.id.nd_account_register_confirm);
	}

	@Test
	public void registerByPhoneThenLoggedIn() throws Exception {
		Told told = new Told();
		SNSControlCenterActivity center = loginScreen(told);
		click(R.id.nd_account_login_reg);
		registerByPhone("2015550101", "newpass1", "Newcomer");
		assertEquals(0, told.get());
		assertTrue(center.isFinishing());
		assertTrue(platform.isLogined());
		PlatformServer.Account a = PlatformServer.accountByName("+12015550101");
		assertEquals("newpass1", a.password);
		assertEquals("Newcomer", a.nickName);
		platform.Logout(1, game);
		ConstantParam.sessionId = ConstantParam.tempSessionId = null; // a fresh start: no channel set up yet
		platform.EnterRegister(game);
		SNSControlCenterActivity fresh = center();
		// Typing starts only once the new control center is no longer busy, since without a
		// session the screen has to set up its channel first.
		waitFor(() -> !busy(fresh));
		registerByPhone("2015550104", "newpass2", "Fresh");
		// EnterRegister takes no callback, so the login is polled instead.
		waitFor(() -> platform.isLogined());
		assertEquals("Fresh", PlatformServer.accountByName("+12015550104").nickName);
	}

	@Test
	public void guestUpgradesToAPhoneAccount() throws Exception {
		Told guest = new Told();
		platform.LoginEx(game, guest);
		assertEquals(0, guest.get());
		assertEquals(LoginStatus.GuestLogin, platform.getLoginStatus());
		// The guest's uin is kept because after the upgrade the same record, found by uin, must
		// carry the phone name and no longer be a guest.
		String uin = ConstantParam.uin;
		Told told = new Told();
		assertEquals(0, platform.GuestRegist(game, "tips", told));
		center();
		// GuestRegist opens the ordinary register screen, which is told apart by its
		// guesttoregister title.
		assertEquals(app.getString(R.string.guesttoregister), shown(NDAccountRegisterView.class).getTitle());
		registerByPhone("2015550102", "guest12", "Upgraded");
		assertEquals(0, told.get());
		PlatformServer.Account a = PlatformServer.accountByUin(uin);
		assertFalse(a.guest);
		assertEquals("+12015550102", a.userName);
		assertEquals(LoginStatus.AccountLogin, platform.getLoginStatus());
	}

	@Test
	public void guestBecomesOfficialOnTheGuestRegisterScreen() throws Exception {
		Told guest = new Told();
		platform.LoginEx(game, guest);
		assertEquals(0, guest.get());
		String uin = ConstantParam.uin;
		assertEquals(0, platform.GuestRegist(game, "tips", new Told()));
		center();
		UtilControlView.showView(ConstantView.NDGuestOfficialView, null);
		shown(NDGuestOfficialView.class);
		type(R.id.nd_account_register_account, "official" + uin);
		type(R.id.nd_account_register_password, "guest34");
		click(R.id.nd_guest_regist);
		// The change to the account lands on the server after the click, so the guest flag is
		// polled.
		waitFor(() -> !PlatformServer.accountByUin(uin).guest);
		assertEquals("official" + uin, PlatformServer.accountByUin(uin).userName);
		assertEquals("guest34", PlatformServer.accountByUin(uin).password);
	}

	@Test
	public void agreementAndCountryChooserFromTheRegisterScreen() throws Exception {
		platform.EnterRegister(game);
		SNSControlCenterActivity center = center();
		shown(NDAccountRegisterView.class);
		assertEquals("+1", text(R.id.nd_account_register_phone_country_num));
		click(R.id.nd_account_register_phone_agreement);
		shown(NDAccountRegisterAgreementView.class);
		center.findViewById(R.id.nd_left_btn_id).performClick();
		click(R.id.nd_account_register_phone_choose_country);
		NDCountryChooseView chooser = shown(NDCountryChooseView.class);
		type(R.id.nd_editText_search, "Japan");
		ListView list = (ListView) chooser.findViewById(R.id.nd_country_list_view);
		// After filtering on "Japan", the position just past the headers is the first match; the
		// view argument is null.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		shown(NDAccountRegisterView.class);
		assertEquals("+81", text(R.id.nd_account_register_phone_country_num));
		assertEquals("Japan", text(R.id.nd_account_register_phone_country_name));
	}

	@Test
	public void findPasswordByPhoneToANewPassword() throws Exception {
		String name = phoneAccount("2015550103");
		Told told = new Told();
		SNSControlCenterActivity center = loginScreen(told);
		click(R.id.nd_account_login_forget_password);
		shown(NDPhoneFindPasswordView.class);
		type(R.id.nd_find_password_phone, "2015550103");
		click(R.id.nd_find_password_gain);
		shown(NDPhoneGetCodeView.class);
		// phoneAccount returns the account name, which is also the address its SMS codes go to.
		type(R.id.nd_find_password_verify_code, smsCode(name));
		click(R.id.nd_find_password_verify);
		shown(NDPhoneSetNewPassWord.class);
		type(R.id.nd_input_new_password, "renewed1");
		click(R.id.nd_find_password_confirm);
		shown(NDAccountLoginView.class);
		assertEquals("renewed1", PlatformServer.accountByName(name).password);
		// Back on the login screen, the account field is expected prefilled with the number typed
		// on the find-password screen.
		assertEquals("2015550103", text(R.id.nd_account_login_account));
		type(R.id.nd_account_login_password, "renewed1");
		click(R.id.nd_account_login_log);
		assertEquals(0, told.get());
		assertTrue(center.isFinishing());
	}
}
