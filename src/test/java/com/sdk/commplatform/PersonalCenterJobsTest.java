/*
 * Exercises the personal-center screens reached through the platform's Enter calls. It covers
 * opening each menu row and returning, reading recharge and consume records, editing nickname,
 * password and friend permission, setting a first password after a third-party login, binding a
 * third-party account and listing remembered accounts. Each test seeds data on PlatformServer or
 * through PlatformSdkActs, drives the screens with click and type, and reads the result back from
 * the account record. opensAndBack and firstRow hold the two navigation steps the tests repeat.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sdk.commplatform.account.views.NDAccountManageView;
import com.sdk.commplatform.act.Platform.Answer;
import com.sdk.commplatform.activity.SNSControlCenterActivity;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.SetEnum;
import com.sdk.commplatform.entry.ThirdAccountTypeInfo;
import com.sdk.commplatform.entry.ThirdPartyPlatform;
import com.sdk.commplatform.message.views.ND3MessageMainView;
import com.sdk.commplatform.more.views.ND3MoreMainView;
import com.sdk.commplatform.more.views.NDAppFeedbackView;
import com.sdk.commplatform.more.views.NDMoreAboutView;
import com.sdk.commplatform.more.views.NDMoreAccountSettingView;
import com.sdk.commplatform.more.views.NDMoreAccountView;
import com.sdk.commplatform.more.views.NDMoreBeanRechargeView;
import com.sdk.commplatform.more.views.NDMoreCheckVersionView;
import com.sdk.commplatform.more.views.NDMoreConsumeDetailView;
import com.sdk.commplatform.more.views.NDMoreConsumesView;
import com.sdk.commplatform.more.views.NDMoreEditInfoView;
import com.sdk.commplatform.more.views.NDMoreEditPasswordView;
import com.sdk.commplatform.more.views.NDMoreNoPasswordView;
import com.sdk.commplatform.more.views.NDMorePermissionView;
import com.sdk.commplatform.more.views.NDMoreRechargeDetailView;
import com.sdk.commplatform.more.views.NDMoreRechargesView;
import com.sdk.commplatform.more.views.NDMoreRecordsView;
import com.sdk.commplatform.more.views.NDMoreSetOtherLoginSinaView;
import com.sdk.commplatform.more.views.NDMoreSetOtherLoginView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import standin.PlatformSdkActs;
import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterJobsTest extends GameWithPlatform {

	/**
	 * Records the class of the screen shown before the click, so after onBackPressed it can check
	 * that back returned to that same screen; the tests chain these calls on one menu.
	 */
	private void opensAndBack(SNSControlCenterActivity center, int row, Class<? extends NdFrameInnerContent> screen)
			throws InterruptedException {
		Class<? extends NdFrameInnerContent> from = shown().getClass();
		click(row);
		shown(screen);
		center.onBackPressed();
		shown(from);
	}

	/** Taps the first row of the shown paged list once it has one. */
	private static void firstRow() throws InterruptedException {
		ListView list = (ListView) shown().findViewById(R.id.nd_listview_template);
		// The adapter count includes footer views, so the count must exceed the footer count
		// before position 0 is a real record; clicking earlier would hit a footer or nothing.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
		// The row view is built straight from the adapter with no recycled view, and is clicked
		// with position and id both 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
	}

	@Test
	public void moreMenuOpensEachOfItsScreens() throws Exception {
		loggedIn("2015550301", false);
		assertEquals(0, platform.EnterPlatform(game, 0, 3, null));
		SNSControlCenterActivity center = center();
		shown(ND3MoreMainView.class);
		opensAndBack(center, R.id.nd_more_more_info, NDMoreEditInfoView.class);
		opensAndBack(center, R.id.nd_more_more_account, NDMoreAccountView.class);
		opensAndBack(center, R.id.nd_more_more_permission, NDMorePermissionView.class);
		opensAndBack(center, R.id.nd_more_more_recharge, NDMoreBeanRechargeView.class);
		opensAndBack(center, R.id.nd_more_more_sys_msg, ND3MessageMainView.class);
		opensAndBack(center, R.id.nd_more_more_feekback, NDAppFeedbackView.class);
		opensAndBack(center, R.id.nd_more_more_about, NDMoreAboutView.class);
		opensAndBack(center, R.id.nd_more_more_update, NDMoreCheckVersionView.class);
		// Records is a submenu, so it is opened without going back, and the next two rows are
		// checked from the records screen.
		click(R.id.nd_more_more_records);
		shown(NDMoreRecordsView.class);
		opensAndBack(center, R.id.nd_more_records_recharges, NDMoreRechargesView.class);
		opensAndBack(center, R.id.nd_more_records_consumes, NDMoreConsumesView.class);
	}

	@Test
	public void recordsOpenTheirDetails() throws Exception {
		String name = loggedIn("2015550302", false);
		// Seeds a recharge of 12, so the recharge list has a first row whose detail shows "12.0".
		PlatformSdkActs.recharge(name, 12, "2026-12-01 10:00:00");
		BuyInfo order = new BuyInfo();
		order.setSerial("rec" + appId);
		order.setProductId("sword");
		order.setProductName("Sword");
		order.setProductPrice(4);
		order.setProductOrginalPrice(4);
		order.setCount(1);
		Answer<Double> paid = new Answer<Double>();
		// A bean payment for one sword at 4 creates the consume record whose detail shows the
		// product name and the order serial.
		CommplatformSdk.getInstance().beanPay(order, app, paid);
		assertEquals(0, paid.get().code);

		assertEquals(0, platform.EnterSetting(SetEnum.RECHARGE_RECORDS, game));
		center();
		shown(NDMoreRechargesView.class);
		firstRow();
		shown(NDMoreRechargeDetailView.class);
		assertEquals("12.0", text(R.id.nd_more_recharge_detail_item_money));

		// center is not called again; the consumes list is expected in the control center already
		// open.
		assertEquals(0, platform.EnterSetting(SetEnum.CONSUME_RECORDS, game));
		shown(NDMoreConsumesView.class);
		firstRow();
		shown(NDMoreConsumeDetailView.class);
		assertEquals("Sword", text(R.id.nd_more_consume_detail_item_product));
		assertEquals("rec" + appId, text(R.id.nd_more_consume_detail_item_order));
	}

	@Test
	public void accountSettingsEditInfoPasswordAndPermissions() throws Exception {
		String name = loggedIn("2015550303", false);
		assertEquals(0, platform.EnterPlatform(0, game));
		center();
		shown(NDMoreAccountSettingView.class);
		click(R.id.nd_more_account_setting_edit_info);
		shown(NDMoreEditInfoView.class);
		type(R.id.txt_setting_nickname, "Captain");
		click(R.id.btn_setting_save);
		shown(NDMoreAccountSettingView.class);
		assertEquals("Captain", PlatformServer.accountByName(name).nickName);
		click(R.id.nd_more_account_setting_edit_password);
		shown(NDMoreEditPasswordView.class);
		// The current password goes in as the old one, so the stored password changes to the new
		// one.
		type(R.id.txt_setting_pass, PASSWORD);
		type(R.id.txt_setting_newpass, "changed1");
		click(R.id.btn_save_pass);
		shown(NDMoreAccountSettingView.class);
		assertEquals("changed1", PlatformServer.accountByName(name).password);

		assertEquals(0, platform.EnterSetting(SetEnum.SET_PERMISSIONS, game));
		NDMorePermissionView permissions = shown(NDMorePermissionView.class);
		RadioButton no = (RadioButton) permissions.findViewById(R.id.nd_more_permission_no);
		// Waits until the screen has checked yes, so the switch to no is made after the screen has
		// filled in its loaded state.
		waitFor(() -> ((RadioButton) permissions.findViewById(R.id.nd_more_permission_yes)).isChecked());
		no.setChecked(true);
		// The right action is invoked directly with the no button, and the server then stores the
		// refusal as "0" under AddFriend.
		permissions.getRightAction().onClick(no);
		shown(NDMoreAccountSettingView.class);
		assertEquals("0", PlatformServer.accountByName(name).extra.get("AddFriend"));
	}

	@Test
	public void passwordSetOnAnAccountWithoutOneThenChangedOnlyWithTheOld() throws Exception {
		CommplatformSdk sdk = CommplatformSdk.getInstance();
		Answer<Object> channel = new Answer<Object>();
		// This test does not use loggedIn, so it opens the transport channel itself before logging
		// in.
		sdk.initTransportAisle(app, channel);
		assertEquals(0, channel.get().code);
		Answer<Object> login = new Answer<Object>();
		// The account created by this third-party login has no platform password, which is why the
		// password row first opens NDMoreNoPasswordView.
		sdk.loginByOtherAccount(1, "nova" + appId, "pw", false, app, login);
		assertEquals(0, login.get().code);
		// The record is fetched once by uin and read again after each change.
		PlatformServer.Account account = PlatformServer.accountByUin(sdk.getLoginUin());
		assertEquals(0, platform.EnterSetting(SetEnum.PASS_MANAGE, game));
		center();
		shown(NDMoreAccountView.class);
		click(R.id.nd_more_account_password);
		shown(NDMoreNoPasswordView.class);
		type(R.id.nd_more_no_password_new, "Aurora2026");
		shown().getRightAction().onClick(null);
		shown(NDMoreAccountView.class);
		assertEquals("Aurora2026", account.password);
		click(R.id.nd_more_account_password);
		shown(NDMoreEditPasswordView.class);
		// The old password field is left empty, so the server refuses with the old-password error
		// and the password stays as first set.
		type(R.id.txt_setting_newpass, "Aurora55");
		click(R.id.btn_save_pass);
		waitForToast(R.string.nd_sdk_error_old_password_error);
		assertEquals("Aurora2026", account.password);
	}

	@Test
	public void thirdPartyAccountBoundInMoreIsListedBack() throws Exception {
		loggedIn("2015550305", false);
		assertEquals(0, platform.EnterPlatform(game, 0, 3, null));
		center();
		// The bound-accounts list starts empty for this fresh login.
		UtilControlView.showView(1115, null);
		ListView list = (ListView) shown(NDMoreSetOtherLoginView.class).findViewById(R.id.nd_listview_template);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());
		ThirdPartyPlatform sina = new ThirdPartyPlatform();
		sina.setType("1");
		sina.setName("MicroBlog");
		// The message carries the platform entry and an empty list of accounts already bound,
		// which the bind screen is opened with.
		ContentMessage msg = new ContentMessage(4004);
		msg.put("platform", sina);
		msg.put("binded", new ArrayList<ThirdAccountTypeInfo>());
		UtilControlView.showView(1116, msg);
		shown(NDMoreSetOtherLoginSinaView.class);
		type(R.id.nd_account_sina_account, "rigel" + appId);
		type(R.id.nd_account_sina_password, "pw");
		shown().getRightAction().onClick(null);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Confirming the dialog returns to the list, which must then hold exactly one entry: the
		// bound account name.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView back = (ListView) shown(NDMoreSetOtherLoginView.class).findViewById(R.id.nd_listview_template);
		waitFor(() -> back.getAdapter() != null && back.getAdapter().getCount() == 1);
		assertEquals("rigel" + appId, back.getAdapter().getItem(0));
	}

	@Test
	public void enterAccountManageShowsTheRememberedAccounts() throws Exception {
		String name = loggedIn("2015550304", false);
		// The account just logged in is expected first in the remembered list.
		assertEquals(0, platform.EnterAccountManage(game, new Told()));
		center();
		shown(NDAccountManageView.class);
		ListView list = (ListView) shown().findViewById(R.id.nd_account_listview);
		assertEquals(name, list.getAdapter().getItem(0));
	}
}
