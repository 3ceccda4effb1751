/*
 * Tests the virtual store: categories, product lists and details, purchase requests, buying with
 * and without credit, ownership, balance and using held products. buy reads the error code from
 * the VirtualPayResult data, so a refused payment still comes back as data, with a non-zero code.
 * PlatformServer.credit adds funds to the logged-in name before a buy that should succeed.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.act.Platform.Answer;
import com.sdk.commplatform.entry.CateInfo;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.entry.ProductInfo;
import com.sdk.commplatform.entry.ProductOwnershipInfo;
import com.sdk.commplatform.entry.ProductUseResult;
import com.sdk.commplatform.entry.PurchasedProductInfo;
import com.sdk.commplatform.entry.ReqPurchaseResultInfo;
import com.sdk.commplatform.entry.VirtualCurrency;
import com.sdk.commplatform.entry.VirtualCurrencyBalance;
import com.sdk.commplatform.entry.VirtualPayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class CommplatformSdkStoreTest extends LoggedInSdk {

	private static Pagination firstPage() {
		Pagination p = new Pagination();
		p.setPageIndex(1);
		p.setPageSize(10);
		return p;
	}

	private int buy(String productId, int count) throws InterruptedException {
		Answer<VirtualPayResult> a = new Answer<VirtualPayResult>();
		sdk.purchaseProduct(productId, count, "for the next level", ctx, a);
		return ok(a).getErrorCode();
	}

	private boolean owned(String productId) throws InterruptedException {
		Answer<ProductOwnershipInfo> a = new Answer<ProductOwnershipInfo>();
		sdk.getOwnProductStatus(appId, productId, ctx, a);
		return ok(a).isPayed();
	}

	/**
	 * Returns the Answer itself rather than its data, so callers can read both code and data even
	 * when the use is refused.
	 */
	private Answer<ProductUseResult> use(int count) throws InterruptedException {
		Answer<ProductUseResult> a = new Answer<ProductUseResult>();
		sdk.usePurchaseProduct(appId, "P3", count, null, ctx, a);
		a.get();
		return a;
	}

	@Test
	public void catalogueListsCategoriesTheirProductsAndEachProductsDetail() throws Exception {
		Answer<List<CateInfo>> cates = new Answer<List<CateInfo>>();
		sdk.getProductInfoTypeList(appId, ctx, cates);
		// The first category is Props; its id selects a list of two products with Shield first,
		// and the unknown id P9 gives -30001.
		assertEquals("Props", ok(cates).get(0).getCateName());
		Answer<PageList<ProductInfo>> list = new Answer<PageList<ProductInfo>>();
		sdk.getProductInfoList(appId, cates.data.get(0).getCateId(), 0, 0, firstPage(), ctx, list);
		assertEquals(2, ok(list).getTotalCount());
		assertEquals("Shield", list.data.getList().get(0).getProductName());
		Answer<ProductInfo> detail = new Answer<ProductInfo>();
		sdk.getProductInfo(ctx, "P1", detail);
		assertEquals(1.5, ok(detail).getSalePrice(), 0.001);
		assertEquals(2.0, detail.data.getOrignPrice(), 0.001);
		Answer<ProductInfo> unknown = new Answer<ProductInfo>();
		sdk.getProductInfo(ctx, "P9", unknown);
		assertEquals(-30001, code(unknown));
		Answer<String> promotion = new Answer<String>();
		sdk.getAppPromotionInfo(appId, ctx, promotion);
		assertTrue(ok(promotion).startsWith("App " + appId + ":"));
	}

	@Test
	public void buyIsRefusedUnpaidUntilTheAccountIsCredited() throws Exception {
		Answer<ReqPurchaseResultInfo> order = new Answer<ReqPurchaseResultInfo>();
		// A purchase request is allowed and gets a serial, yet buying 2 of P1 with no credit
		// returns 11 and leaves P1 not owned; after a credit of 5 the buy succeeds and leaves a
		// balance of 2.0, so it cost 3.0.
		sdk.reqPurchaseProduct(appId, "P1", 2, null, ctx, order);
		assertTrue(ok(order).isCanBuy());
		assertNotNull(order.data.getOrderSerial());
		assertEquals(11, buy("P1", 2));
		assertFalse(owned("P1"));
		PlatformServer.credit(name, 5);
		assertEquals(0, buy("P1", 2));
		assertTrue(owned("P1"));
		Answer<VirtualCurrencyBalance> balance = new Answer<VirtualCurrencyBalance>();
		sdk.get91BeanBalance(ctx, balance);
		assertEquals(VirtualCurrency.VirtualCurrencyType.CUSTOM, ok(balance).getCurrency().getType());
		assertEquals(2.0, balance.data.getBalance(), 0.001);
	}

	@Test
	public void boughtProductsAreListedAndUsedUpToTheCountHeld() throws Exception {
		// A credit of 2 covers 2 of P3; using 1 leaves 1, asking for 2 then gives -30002 with the
		// count still at 1, and a last use of 1 leaves 0.
		PlatformServer.credit(name, 2);
		assertEquals(0, buy("P3", 2));
		Answer<PageList<PurchasedProductInfo>> held = new Answer<PageList<PurchasedProductInfo>>();
		sdk.getPurchasedProductList(appId, firstPage(), ctx, held);
		assertEquals(2, ok(held).getList().get(0).getCount());
		assertEquals(1, use(1).data.getRemainCount());
		Answer<ProductUseResult> tooMany = use(2);
		assertEquals(-30002, tooMany.code);
		assertEquals(1, tooMany.data.getRemainCount());
		assertEquals(0, use(1).data.getRemainCount());
	}
}
