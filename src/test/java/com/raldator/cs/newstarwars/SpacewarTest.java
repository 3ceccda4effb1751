/*
 * Tests the spacewar activity and the payment, ad, offer-wall, push and rating helpers it sets up,
 * under Robolectric, with a fresh activity for each test that is paused, stopped and destroyed
 * afterwards. Results are read from the Android shadows: toasts, log messages grouped by tag,
 * alert dialogs and the next started activity. Hooks such as PaymentActivity.setNextPaymentPaid
 * and DPayManager.setNextRechargeOutcome fix the outcome of the next call, so each must be set
 * before the purchase it is meant to affect.
 */
package com.raldator.cs.newstarwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.ZenroNix.ConstantUtils;
import app.ZenroNix.DjGamePayMentsUtils;
import app.draneVia.DraneViaUtils;
import app.quateRix.GameUcAdmob;
import app.quaveRia.GameQuaveRia;
import app.score.TipScoreDialog;
import app.tip.TipDialogUtils;
import app.velvoLin.GameVelvoLin;

import com.appzonemap.dpaysdk.DPayManager;

import net.youmi.android.offers.PointsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import mp.PaymentActivity;
import mp.PaymentRequest;

@RunWith(RobolectricTestRunner.class)
public class SpacewarTest {

	/**
	 * Kept so that closeGame can take the same activity through the rest of its lifecycle.
	 */
	private ActivityController<spacewar> controller;
	private spacewar game;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(spacewar.class).setup();
		game = controller.get();
	}

	@After
	public void closeGame() {
		controller.pause().stop().destroy();
	}

	/**
	 * Runs the tasks posted to the main looper, so that toasts and activity starts made from
	 * callbacks are visible before the assertions.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Keeps only the message text, in the order it was logged, so tests can check containment and
	 * take slices by position.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void applicationStartsAdSdkForNineGame() {
		assertEquals(TMGIConfig.NineGame, TMGIConfig.getCurrentChannel());
		// adsOffersAndPushReachTheirSdks skips the first AdSdk line with subList(1, 5) and counts
		// it in its final total of six.
		assertTrue(logs("AdSdk").contains("start com.raldator.cs.newstarwarsin"));
	}

	@Test
	public void fortumoPurchaseIsUnpaidUntilPaidThenEarnsMoney() {
		GameQuaveRia.getSingleTon().initGameUcPayParameters("service-1", "secret-1");
		PaymentRequest request = GameQuaveRia.getSingleTon().onPurchaseGameUc("Gold");
		assertEquals("service-1", request.getServiceId());

		// With no payment preset, the purchase ends without a toast; after
		// setNextPaymentPaid(500), the same request shows the earned amount.
		game.makePayment(request);
		idle();
		assertEquals(0, ShadowToast.shownToastCount());

		PaymentActivity.setNextPaymentPaid(500);
		game.makePayment(request);
		idle();
		assertEquals("Earned: 500", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dpayRechargesEndInTheirResultCodes() {
		DjGamePayMentsUtils dpay = DjGamePayMentsUtils.GetSingleTon();
		LinkedHashMap<Integer, Integer> money = new LinkedHashMap<Integer, Integer>();
		money.put(10, 100);
		// This first purchase path must show three toasts, two of which are the untransferred
		// message and the success message.
		dpay.purchaseDjGamePayMents(dpay.getOrderUUID(), "level-2", money);
		idle();
		assertTrue(ShadowToast.showedToast(ConstantUtils.USERUNTRANSFEREDMSG));
		assertTrue(ShadowToast.showedToast(ConstantUtils.USERSUCCESSMSG));
		assertEquals(3, ShadowToast.shownToastCount());

		// Outcome 1 ends in the recharge-success message, 2 in the recharge-failed message and
		// null in the cancel message, each read from the latest toast.
		DPayManager.setNextRechargeOutcome(1);
		dpay.purchaseDjGamePayMents2(dpay.getOrderUUID(), "level-2");
		idle();
		assertEquals(ConstantUtils.USERRECHARGESUCCESSMSG, ShadowToast.getTextOfLatestToast());

		DPayManager.setNextRechargeOutcome(2);
		dpay.purchaseDjGamePayMents2(dpay.getOrderUUID(), "level-2");
		idle();
		assertEquals(ConstantUtils.USERRECHARGEFAILEDMSG, ShadowToast.getTextOfLatestToast());

		DPayManager.setNextRechargeOutcome(null);
		dpay.purchaseDjGamePayMents2(dpay.getOrderUUID(), "level-2");
		idle();
		assertEquals(ConstantUtils.USERCANCELMSG, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adsOffersAndPushReachTheirSdks() {
		GameUcAdmob.GetSingleTon().UCAppListAdmob(true);
		GameUcAdmob.GetSingleTon().stopUCAdmob();
		// Expects four lines after the first one, in this order; the destroy call and the call
		// with false at the end must together bring the total from five to six.
		assertEquals(List.of("arrow color green", "google play app",
				"app list shown on com.raldator.cs.newstarwars.spacewar at 0",
				"app list stopped on com.raldator.cs.newstarwars.spacewar"), logs("AdSdk").subList(1, 5));

		GameVelvoLin youmi = GameVelvoLin.GetSingleTon();
		youmi.preloadFullscreenAd();
		youmi.showFullScreenAdmob();
		youmi.showYoumiWallAdmob();
		youmi.showYoumiWallAdmobGame();
		youmi.showYoumiOffersWallDialog();
		// Awarding 30 points is what produces the "Points: 30" toast checked next.
		PointsManager.getInstance(game).awardPoints(30);
		idle();
		assertEquals("Points: 30", ShadowToast.getTextOfLatestToast());
		assertTrue(logs("YouMi").containsAll(List.of("spot ad shown (timeout 5000 ms)", "recommend wall",
				"recommend game wall", "offers wall dialog on com.raldator.cs.newstarwars.spacewar")));

		assertTrue(logs("XGPush").contains("registered com.raldator.cs.newstarwarsin"));
		assertNull(DraneViaUtils.getInstance().tecentCountMessages());
		DraneViaUtils.getInstance().unregisterTecentPushServices();
		DraneViaUtils.getInstance().ondestroyTecent();
		// Unregistering twice, with ondestroyTecent in between, must log exactly one
		// "unregistered" line.
		DraneViaUtils.getInstance().unregisterTecentPushServices();
		assertEquals(1, logs("XGPush").stream().filter(m -> m.startsWith("unregistered")).count());

		GameUcAdmob.GetSingleTon().destroyUCAdmob();
		GameUcAdmob.GetSingleTon().UCAppListAdmob(false);
		assertEquals(6, logs("AdSdk").size());
	}

	@Test
	public void ratingDialogOpensTheStoreForItsTypeAndTipsIgnoreNoContext() {
		TipScoreDialog rating = TipScoreDialog.GetSingleTon();
		// The first dialog opens the store page built from the package name; destroyDialog and
		// addScoreContext with type 1 then change the store that is used.
		rating.showRateScoreDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("http://play.google.com/store/apps/details?id=com.raldator.cs.newstarwarsin",
				shadowOf(game).getNextStartedActivity().getDataString());

		rating.destroyDialog();
		rating.addScoreContext(game, 1);
		// A blank id starts no activity, while "42 " appears as 42 in the query, so the trailing
		// space is dropped.
		rating.setAppStoreId(" ");
		rating.showRateScoreDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(shadowOf(game).getNextStartedActivity());

		rating.setAppStoreId("42 ");
		rating.showRateScoreDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(game).getNextStartedActivity();
		assertTrue(store.getDataString().startsWith("http://m.wakti.com/Public/SoftDetails.aspx?softItemId=42&backUrl="));

		rating.showRateScoreDialog();
		// The negative button closes the dialog without starting anything.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(game).getNextStartedActivity());

		// A null context must show no toast and must not throw.
		TipDialogUtils.getSingleTon().showDialog(null, "ignored");
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
