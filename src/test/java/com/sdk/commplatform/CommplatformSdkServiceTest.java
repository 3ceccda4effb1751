/*
 * Tests the SDK's pay, record, URL, version, feedback, merchant and system-message services,
 * logged in through LoggedInSdk. PlatformServer and PlatformSdkActs set server state (credit,
 * recharges, a published version, posted messages) and read back the feedback the server received.
 * Paged lists are requested with a Pagination built by page and checked through PageList totals
 * and items.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.act.Platform.Answer;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.AppServProInfo;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.DetailSysMsgInfo;
import com.sdk.commplatform.entry.NewAppVersionInfo;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.entry.PayRecord;
import com.sdk.commplatform.entry.ReChargingRecord;
import com.sdk.commplatform.entry.SysMsgInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.PlatformSdkActs;
import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class CommplatformSdkServiceTest extends LoggedInSdk {

	/**
	 * Page indexes start at 1 here, so page(2, 1) asks for the second page of one-item pages.
	 */
	private static Pagination page(int index, int size) {
		Pagination p = new Pagination();
		p.setPageIndex(index);
		p.setPageSize(size);
		return p;
	}

	/**
	 * Buys 2 gems at 2.5 each, so a successful pay costs 5.0, the amount the pay record shows;
	 * returns the code from beanPay.
	 */
	private int pay(String serial) throws InterruptedException {
		BuyInfo order = new BuyInfo();
		order.setSerial(serial);
		order.setProductId("gem");
		order.setProductName("Gem");
		order.setProductPrice(2.5);
		order.setProductOrginalPrice(3);
		order.setCount(2);
		order.setDesription("two gems");
		Answer<Double> a = new Answer<Double>();
		sdk.beanPay(order, ctx, a);
		return code(a);
	}

	@Test
	public void payIsRefusedUntilCreditedThenListedInThePayRecords() throws Exception {
		// Without credit the pay gives -4002; after a credit of 10, the same serial pays with 0,
		// and exactly one record is listed.
		assertEquals(-4002, pay("S" + appId));
		PlatformServer.credit(name, 10);
		assertEquals(0, pay("S" + appId));
		Answer<PageList<PayRecord>> a = new Answer<PageList<PayRecord>>();
		sdk.getPayRecord(page(1, 10), ctx, a);
		PageList<PayRecord> records = ok(a);
		assertEquals(1, records.getTotalCount());
		PayRecord record = records.getList().get(0);
		assertEquals("S" + appId, record.getSerial());
		assertEquals(2, record.getCount());
		assertEquals(5.0, record.getPayWaktiGold(), 0.001);
	}

	@Test
	public void rechargeRecordsOfOneMonthOrOfAllTime() throws Exception {
		PlatformSdkActs.recharge(name, 10, "20240315120000");
		PlatformSdkActs.recharge(name, 5, "20240420090000");
		Answer<PageList<ReChargingRecord>> march = new Answer<PageList<ReChargingRecord>>();
		// A given year and month select only the recharge made in that month, the one of 10;
		// passing -1 for both selects every recharge, two here.
		sdk.getReChargingRecords(page(1, 10), 2024, 3, ctx, march);
		List<ReChargingRecord> list = ok(march).getList();
		assertEquals(1, list.size());
		assertEquals(10.0, list.get(0).getMoney(), 0.001);
		Answer<PageList<ReChargingRecord>> all = new Answer<PageList<ReChargingRecord>>();
		sdk.getReChargingRecords(page(1, 10), -1, -1, ctx, all);
		assertEquals(2, ok(all).getTotalCount());
	}

	@Test
	public void rechargeUrlsCarryTheSession() {
		String session = "SessionId=" + sdk.getSessionId();
		// The plain recharge URL adds HasSimCard after the session id, the virtual one ends with
		// the USD currency type, and the custom one stops right after the session id.
		assertTrue(sdk.getReChargingURL(ctx).startsWith(Constant.webPayUrl + "?" + session + "&HasSimCard="));
		assertTrue(sdk.getVirtualReChargingURL(ctx).endsWith("&CurrencyTypes=USD"));
		assertEquals(Constant.webPayUrl + "?" + session, sdk.getCustomVirtualReChargingURL(ctx));
	}

	@Test
	public void versionCheckFindsANewerVersionOnlyOnceOneIsOut() throws Exception {
		Answer<NewAppVersionInfo> none = new Answer<NewAppVersionInfo>();
		sdk.checkVersionUpdate(ctx, none);
		// Before anything is published the update type is 0; after version 2 is published, the
		// type is 2 and the download URL ends with -2.apk.
		assertEquals(0, ok(none).getUpdateType());
		PlatformSdkActs.publish(ctx.getPackageName(), 2, "2.0", false);
		Answer<NewAppVersionInfo> a = new Answer<NewAppVersionInfo>();
		sdk.checkVersionUpdate(ctx, a);
		NewAppVersionInfo info = ok(a);
		assertEquals(2, info.getUpdateType());
		assertEquals("2.0", info.getNewVersion());
		assertTrue(info.getNewVersionUrl().endsWith("-2.apk"));
	}

	@Test
	public void feedbackReachesTheServerAndMerchantInfoNamesTheApp() throws Exception {
		Answer<Object> a = new Answer<Object>();
		sdk.submitFeedback(1, "Too hard", "5550100", ctx, a);
		ok(a);
		List<String[]> received = PlatformSdkActs.feedback();
		// The last entry holds the app id at index 0, the text at index 2 and the contact number
		// at index 3.
		String[] last = received.get(received.size() - 1);
		assertEquals(String.valueOf(appId), last[0]);
		assertEquals("Too hard", last[2]);
		assertEquals("5550100", last[3]);
		Answer<AppServProInfo> merchant = new Answer<AppServProInfo>();
		sdk.getMerchantInfo(ctx, merchant);
		assertEquals("App " + appId, ok(merchant).getMerchant());
	}

	@Test
	public void systemMessagesAreListedByPageAndReadInFull() throws Exception {
		PlatformSdkActs.post(appId, "Welcome", "Hello pilots");
		String id = PlatformSdkActs.post(appId, "Update", "New ships");
		Answer<PageList<SysMsgInfo>> list = new Answer<PageList<SysMsgInfo>>();
		// With two messages at one per page, page 2 holds the second message posted; its id from
		// the list opens the detail, and an unknown id gives -14001.
		sdk.getAllSysMsgList(page(2, 1), ctx, list);
		PageList<SysMsgInfo> page = ok(list);
		assertEquals(2, page.getTotalCount());
		assertEquals("Update", page.getList().get(0).getTitle());
		Answer<DetailSysMsgInfo> detail = new Answer<DetailSysMsgInfo>();
		sdk.getSysMsgDetail(page.getList().get(0).getMsgId(), ctx, detail);
		assertEquals(id, ok(detail).getMsgId());
		assertEquals("New ships", detail.data.getMsgContent().getContent());
		Answer<DetailSysMsgInfo> unknown = new Answer<DetailSysMsgInfo>();
		sdk.getSysMsgDetail("none", ctx, unknown);
		assertEquals(-14001, code(unknown));
	}
}
