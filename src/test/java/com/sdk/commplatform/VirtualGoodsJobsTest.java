/*
 * Tests the virtual store: its query API, buying and using a product, the shop list and detail
 * screens, the low-balance offer, and buying in the platform's beans. Each test funds the account
 * on PlatformServer or leaves it empty, then buys through BuyCommodity or the shop screens. It
 * checks the callback code, the balance, and the held count kept in the account's extra map. As
 * the balances below show, P1 costs 1.5 and P2 costs 3.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.sdk.commplatform.act.Platform.Answer;
import com.sdk.commplatform.activity.SNSControlCenterActivity;
import com.sdk.commplatform.entry.CateInfo;
import com.sdk.commplatform.entry.Icon;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.entry.ProductInfo;
import com.sdk.commplatform.entry.ProductOwnershipInfo;
import com.sdk.commplatform.entry.ProductUseResult;
import com.sdk.commplatform.entry.VirtualPayResult;
import com.sdk.commplatform.goods.NdGoodsDetailView;
import com.sdk.commplatform.goods.NdGoodsListView;
import com.sdk.commplatform.more.views.NDMoreVirtualRechargeView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.virtual91pay.views.ND91PayConfirmView;
import com.sdk.commplatform.virtual91pay.views.ND91PaySuccessView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class VirtualGoodsJobsTest extends GameWithPlatform {

	@Test
	public void storeApiBuysUsesAndTellsWhatIsHeld() throws Exception {
		String name = loggedIn("2015550701", false);
		PlatformServer.credit(name, 10);
		Answer<List<CateInfo>> categories = new Answer<List<CateInfo>>();
		platform.getCategoryList(game, categories);
		// The catalog has two categories and two products in category 1, read as page 1 of size
		// 10.
		assertEquals(2, categories.get().data.size());
		Pagination page = new Pagination();
		page.setPageIndex(1);
		page.setPageSize(10);
		Answer<PageList<ProductInfo>> goods = new Answer<PageList<ProductInfo>>();
		platform.getCommodityList("1", 0, 0, page, game, goods);
		assertEquals(2, goods.get().data.getList().size());
		Answer<String> promotion = new Answer<String>();
		platform.getAppPromotion(game, promotion);
		assertTrue(promotion.get().data.contains("products"));

		Answer<VirtualPayResult> bought = new Answer<VirtualPayResult>();
		assertEquals(0, platform.BuyCommodity("P1", "shield", 2, game, bought));
		assertEquals(0, bought.get().code);
		// Two of P1 from a balance of 10 leave 7.0, so each costs 1.5.
		assertEquals(7.0, PlatformServer.accountByName(name).balance, 0.001);
		Answer<ProductOwnershipInfo> owned = new Answer<ProductOwnershipInfo>();
		platform.ProductIsPayed("P1", game, owned);
		assertTrue(owned.get().data.isPayed());
		Answer<ProductUseResult> used = new Answer<ProductUseResult>();
		platform.UseHolding("P1", 1, null, game, used);
		// Using one of the two held leaves 1.
		assertEquals(1, used.get().data.getRemainCount());
		Answer<Icon> icon = new Answer<Icon>();
		// Without a checksum, getProductIcon returns false and hands the icon to the callback;
		// passing back that icon's checksum makes it return true and still deliver an image.
		assertFalse(platform.getProductIcon("P1", null, 1, game, icon));
		Answer<Icon> stored = new Answer<Icon>();
		assertTrue(platform.getProductIcon("P1", icon.get().data.getCheckSum(), 1, game, stored));
		assertNotNull(stored.get().data.getImg());
	}

	@Test
	public void shopListAndDetailBuyTheChosenCount() throws Exception {
		String name = loggedIn("2015550702", false);
		PlatformServer.credit(name, 10);
		platform.EnterVirtualShop("1", 0, 0, game);
		center();
		ListView list = (ListView) shown(NdGoodsListView.class).findViewById(R.id.nd_listview_template);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
		// The row at position 1 is the second product, Laser, and one tap on add raises the count
		// from 1 to 2.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		shown(NdGoodsDetailView.class);
		assertEquals("Laser", text(R.id.nd_goods_name));
		click(R.id.nd_add_goods);
		assertEquals("2", text(R.id.nd_goods_count));
		click(R.id.nd_to_buy);
		waitForToast(R.string.nd_success_shopping);
		// Two lasers at 3 each take the balance from 10 to 4, and the count held under "Hold:P2"
		// becomes "2".
		assertEquals(4.0, PlatformServer.accountByName(name).balance, 0.001);
		assertEquals("2", PlatformServer.accountByName(name).extra.get("Hold:P2"));
	}

	@Test
	public void balanceTooLowOffersTheRechargePage() throws Exception {
		loggedIn("2015550703", false);
		Answer<VirtualPayResult> bought = new Answer<VirtualPayResult>();
		assertEquals(0, platform.BuyCommodity("P2", "laser", 1, game, bought));
		// With no credit the purchase cannot be paid, so an offer dialog appears, and its positive
		// button opens the recharge screen.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SNSControlCenterActivity center = center();
		shown(NDMoreVirtualRechargeView.class);
		center.onBackPressed();
		// Leaving the recharge screen ends the purchase with -24003.
		assertEquals(-24003, bought.get().code);
	}

	@Test
	public void buyCommodityInBeansConfirmsPaysAndTellsTheCallback() throws Exception {
		String name = loggedIn("2015550704", false);
		PlatformServer.credit(name, 10);
		// An app without its own currency: its goods are paid in the platform's beans (this user only).
		PlatformServer.handle((short) 307, req -> req.account() == null || !name.equals(req.account().userName) ? null
				: PlatformServer.Reply.ok().put("CurrencyType", "0").put("CurrencyName", "Bean")
						.put("Balance", String.valueOf(req.account().balance)));
		// With the bean currency the purchase goes through the bean confirm screen, which shows
		// the total 2 × 3 = 6.00 against a balance of 10.00.
		Answer<VirtualPayResult> bought = new Answer<VirtualPayResult>();
		assertEquals(0, platform.BuyCommodity("P2", "laser", 2, game, bought));
		center();
		shown(ND91PayConfirmView.class);
		assertEquals("Laser", text(R.id.nd_pay_template_product));
		assertEquals("6.00", text(R.id.nd_pay_template_money));
		assertEquals("10.00", text(R.id.nd_pay_template_current_balance));
		click(R.id.nd_confirm_pay);
		shown(ND91PaySuccessView.class);
		click(R.id.nd_pay_pass_exit);
		assertEquals(0, bought.get().code);
		// Ten minus six leaves 4.0.
		assertEquals(4.0, PlatformServer.accountByName(name).balance, 0.001);
	}
}
