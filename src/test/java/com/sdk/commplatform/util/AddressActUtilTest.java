/*
 * Checks that the address table served by PlatformActs routes act 103 to its own URL, that acts
 * missing from the table keep the default they are given, and that the inner-net setting ignores
 * the table.
 */
package com.sdk.commplatform.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sdk.commplatform.act.Platform;
import com.sdk.commplatform.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.view.StartActivityTest;
import standin.PlatformActs;

@RunWith(RobolectricTestRunner.class)
public class AddressActUtilTest {

	@Test
	public void serverAddressTableRoutesItsActsUnlessTheInnerNetIsSet() throws Exception {
		Context ctx = Platform.device();
		String balanceUrl = "http://paycenter.platform.example/CommonPay/Pay.aspx";
		// A nanoTime version makes the table new for this run, and it maps only act 103.
		PlatformActs.setAddressTable(String.valueOf(System.nanoTime()), "{\"103\":\"" + balanceUrl + "\"}");
		AddressActUtil.setInnerNet(false);
		AddressActUtil.initAddress(ctx);
		// initAddress loads the table in the background, so the test waits until act 103 no longer
		// resolves to Constant.payUrl.
		StartActivityTest.waitFor(() -> !Constant.payUrl.equals(AddressActUtil.getUrlByAct(103, Constant.payUrl)));
		assertEquals(balanceUrl, AddressActUtil.getUrlByAct(103, Constant.payUrl));
		// Act 2 is not in the table, so it gets back the default it passed in.
		assertEquals(Constant.url, AddressActUtil.getUrlByAct(2, Constant.url));

		AddressActUtil.setInnerNet(true);
		assertEquals(Constant.payUrl, AddressActUtil.getUrlByAct(103, Constant.payUrl));
		// Inner net is switched off again, because the setting persists and later tests expect the
		// table to be used.
		AddressActUtil.setInnerNet(false);
	}
}
