/*
 * Drives PrineVia payments from a running spacewar activity under Robolectric, against
 * PaySdkServer. Each test builds an order and calls pay, payWithMobile or verifyOrder. It then
 * builds the PrineViaMainActivity that the call started, works the channel dialog, and checks the
 * single outcome recorded by the Outcomes callback. The per-order state set on PaySdkServer, its
 * balance and paid flag, decides whether polling ends in a full payment or a failure. await moves
 * the main looper's clock forward so that delayed polls run.
 */
package com.prinevia.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.mimopay.Mimopay;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.prinevia.errorcode.PaymentErrorCode;
import com.prinevia.paysdk.channel.fortumo.FortumoActivity;
import com.prinevia.sdk.PaymentChannel;
import com.prinevia.sdk.PaymentChannelDialog;
import com.raldator.cs.newstarwars.spacewar;
import com.raldator.cs.newstarwarsin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.view.StartActivityTest;

import standin.PaySdkServer;

/**
 * Payments through PrineVia from the running game: the pre-order, the channel dialog with the
 * server's channels, each channel's flow, status polling and the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowsTest {

	private spacewar game;
	private PrineViaMainActivity main;
	/**
	 * outcome() removes each entry as it reads it, so an entry left over means a flow called back
	 * more than once.
	 */
	private final PrineViaTest.Outcomes callback = new PrineViaTest.Outcomes();

	@Before
	public void start() throws Exception {
		PaySdkServer.start();
		// PrineVia is one object for the whole process; a flow another test left open would make it ignore this test's
		// payments.
		Field instance = PrineVia.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Null replaces whatever instance an earlier test left in the static field, which
		// setAccessible makes writable.
		instance.set(null, null);
		game = Robolectric.buildActivity(spacewar.class).setup().get();
	}

	/** Waits as StartActivityTest.waitFor does, letting the main looper's clock run on, so that delayed polls come due. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Each check first advances the main looper's clock by 100 ms, so scheduled polls come due
		// quickly while waitFor's 20000 ms limit still counts real time.
		StartActivityTest.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	private PrineViaMainActivity startActivity(Intent intent) {
		main = Robolectric.buildActivity(PrineViaMainActivity.class, intent).setup().get();
		return main;
	}

	/** Pays and waits for the channel dialog. */
	private PaymentChannelDialog pay(Order order) throws Exception {
		// Remembered so that channelDialog can tell this call's dialog from one an earlier call
		// left showing.
		Dialog before = ShadowDialog.getLatestDialog();
		PrineVia.getInstance().pay(game, order, callback);
		// What pay leaves behind is an intent started from the game; building the activity from it
		// lets the flow go on.
		startActivity(shadowOf(game).getNextStartedActivity());
		return channelDialog(before);
	}

	/** Waits for a channel dialog other than the one shown before. */
	private static PaymentChannelDialog channelDialog(Dialog before) throws Exception {
		// Passing null accepts any showing PaymentChannelDialog.
		await(() -> ShadowDialog.getLatestDialog() instanceof PaymentChannelDialog && ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().isShowing());
		return (PaymentChannelDialog) ShadowDialog.getLatestDialog();
	}

	private static void pick(Dialog dialog, String channelCode) {
		// Searches only the first channel container, and every icon's tag is cast to
		// PaymentChannel; an unknown code fails with an AssertionError instead of a timeout.
		ViewGroup channels = dialog.findViewById(R.id.com_prinevia_paysdk_channels_1);
		for (int i = 0; i < channels.getChildCount(); i++) {
			View icon = channels.getChildAt(i);
			if (((PaymentChannel) icon.getTag()).getChannelCode().equals(channelCode)) {
				icon.performClick();
				return;
			}
		}
		throw new AssertionError("no channel " + channelCode);
	}

	private Object outcome() throws Exception {
		// Waits for at least one outcome, then requires exactly one, so a double callback fails
		// here.
		await(() -> !callback.outcomes.isEmpty());
		assertEquals(1, callback.outcomes.size());
		return callback.outcomes.remove(0);
	}

	private static void assertPaid(Order order, Object outcome) {
		PaymentResult result = (PaymentResult) outcome;
		assertEquals(PaymentState.STATUS_FULL, result.getPaymentState());
		assertEquals(order.getOrderID(), result.getOrder().getOrderID());
		// A delta of 0 demands an exact match, for example a real amount of 5000 against the
		// order's 5000.
		assertEquals(order.getAmount(), result.getRealAmount(), 0);
	}

	/** The pay button of the channel view, after typing into its field. */
	private static void submit(Dialog dialog, String input) {
		((EditText) dialog.findViewById(R.id.com_prinevia_paysdk_edit_with_paybtn)).setText(input);
		dialog.findViewById(R.id.com_prinevia_paysdk_pay_btn).performClick();
	}

	private static void setSim(int state) {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(state);
		shadowOf(telephony).setSimCountryIso("id");
	}

	@Test
	public void walletPaymentIsPolledUntilPaidAndTheResultVerifies() throws Exception {
		Order unpaid = PrineViaTest.order("w-1", 5000);
		// A zero balance makes the wallet tap show the not-enough toast and keeps the dialog open,
		// so dismissing it gives USER_CANCELED.
		PaySdkServer.setBalance(unpaid.getCpUserId(), 0);
		PaymentChannelDialog dialog = pay(unpaid);
		dialog.findViewById(R.id.com_prinevia_paysdk_banlance_root).performClick();
		assertEquals(main.getString(R.string.com_prinevia_paysdk_balance_not_enough), ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.com_prinevia_paysdk_dialog_dismiss).performClick();
		assertEquals(PaymentErrorCode.USER_CANCELED, outcome());

		// A balance of 9000 covers the 5000 order, but the order is never marked paid, so polling
		// ends in PAYMENT_FAILED.
		PaySdkServer.setBalance(unpaid.getCpUserId(), 9000);
		pay(unpaid).findViewById(R.id.com_prinevia_paysdk_banlance_root).performClick();
		assertEquals(PaymentErrorCode.PAYMENT_FAILED, outcome());

		Order paid = PrineViaTest.order("w-2", 5000);
		PaySdkServer.setBalance(paid.getCpUserId(), 9000);
		// Marking the order paid before the tap lets polling find it paid, so the result is
		// STATUS_FULL with the full 5000.
		PaySdkServer.setPaid(paid.getOrderID());
		pay(paid).findViewById(R.id.com_prinevia_paysdk_banlance_root).performClick();
		PaymentResult result = (PaymentResult) outcome();
		assertPaid(paid, result);

		// The server takes a cp deal's payment in hand at once.
		Order cpDeal = PrineViaTest.order("w-3", 5000);
		cpDeal.setIsCpDeal(true);
		PaySdkServer.setBalance(cpDeal.getCpUserId(), 9000);
		pay(cpDeal).findViewById(R.id.com_prinevia_paysdk_banlance_root).performClick();
		// This order is never marked paid, yet it comes back STATUS_PROCESSING instead of failing.
		assertEquals(PaymentState.STATUS_PROCESSING, ((PaymentResult) outcome()).getPaymentState());

		// verifyOrder also runs through a started PrineViaMainActivity, and checks the w-2 result
		// by its CY order id.
		PrineVia.getInstance().verifyOrder(game, result, callback);
		startActivity(shadowOf(game).getNextStartedActivity());
		PaymentResult verified = (PaymentResult) outcome();
		assertEquals(result.getCyOrderId(), verified.getCyOrderId());
		assertEquals(PaymentState.STATUS_FULL, verified.getPaymentState());

		// An id the server does not know ends in PAYMENT_SERVER_ERROR instead of a PaymentResult.
		result.setCyOrderId("unknown");
		PrineVia.getInstance().verifyOrder(game, result, callback);
		startActivity(shadowOf(game).getNextStartedActivity());
		assertEquals(PaymentErrorCode.PAYMENT_SERVER_ERROR, outcome());
	}

	/** The next activity started for a result, of this class; the ones started before it are passed over. */
	private ShadowActivity.IntentForResult startedForResult(Class<?> activity) throws Exception {
		// A one-element array because a lambda can only capture effectively final locals; it
		// carries the matching entry out of the loop.
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		await(() -> {
			started[0] = shadowOf(main).getNextStartedActivityForResult();
			return started[0] != null && started[0].intent.getComponent().getClassName().equals(activity.getName());
		});
		return started[0];
	}

	private FortumoActivity runFortumo() throws Exception {
		ShadowActivity.IntentForResult started = startedForResult(FortumoActivity.class);
		FortumoActivity fortumo = Robolectric.buildActivity(FortumoActivity.class, started.intent).setup().get();
		await(fortumo::isFinishing);
		// The result code and intent of the finished Fortumo activity are handed to the main
		// activity by hand, as onActivityResult would receive them.
		shadowOf(main).receiveResult(started.intent, shadowOf(fortumo).getResultCode(), shadowOf(fortumo).getResultIntent());
		return fortumo;
	}

	@Test
	public void fortumoFailureReopensTheChannelsAndABilledPaymentIsPolledToSuccess() throws Exception {
		setSim(TelephonyManager.SIM_STATE_READY);
		Order order = PrineViaTest.order("f-1", 5000);
		PaymentChannelDialog dialog = pay(order);
		// Code 17 opens FortumoActivity. With no payment prepared it fails: the error toast shows,
		// the dialog stays open and the callback hears nothing, so the user can choose again.
		pick(dialog, "17");
		runFortumo();
		assertEquals(main.getString(R.string.com_mobogenie_paysdk_pay_error), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(callback.outcomes.isEmpty());

		// The retry is prepared to bill, and the order is marked paid, so choosing again in the
		// same dialog polls through to a full payment.
		mp.PaymentActivity.setNextPaymentPaid(5);
		PaySdkServer.setPaid(order.getOrderID());
		pick(dialog, "17");
		runFortumo();
		assertPaid(order, outcome());
	}

	private static Intent payPalResult(String paymentId) throws Exception {
		Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(String.class, String.class,
				String.class, String.class, String.class);
		// setAccessible lets the test call these constructors and build the confirmation that
		// PayPal's activity puts in its result extra.
		proof.setAccessible(true);
		Constructor<PaymentConfirmation> confirmation = PaymentConfirmation.class.getDeclaredConstructor(String.class,
				PayPalPayment.class, ProofOfPayment.class);
		confirmation.setAccessible(true);
		PayPalPayment payment = new PayPalPayment(new BigDecimal("5000"), "IDR", "Gold Pack", PayPalPayment.PAYMENT_INTENT_SALE);
		return new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation.newInstance("sandbox", payment,
				proof.newInstance("approved", paymentId, "2026-12-16T10:00:00Z", "sale", "tx-" + paymentId)));
	}

	/** Picks PayPal and answers its payment screen as PayPal would. */
	private void payWithPayPal(PaymentChannelDialog dialog, String paymentId) throws Exception {
		// Code 3 starts PayPal's PaymentActivity for a result; RESULT_OK with the built
		// confirmation is the approved answer.
		pick(dialog, "3");
		Intent payPal = startedForResult(PaymentActivity.class).intent;
		shadowOf(main).receiveResult(payPal, Activity.RESULT_OK, payPalResult(paymentId));
	}

	@Test
	public void payPalPaymentIsNotifiedThenPolled() throws Exception {
		Order order = PrineViaTest.order("p-1", 5000);
		PaymentChannelDialog dialog = pay(order);
		payWithPayPal(dialog, "PAY-unpaid");
		// Even an unpaid PayPal payment is reported to the server by its payment id; polling then
		// fails, the error toast shows and the dialog stays open.
		await(() -> dialog.isShowing() && main.getString(R.string.com_mobogenie_paysdk_pay_error).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(PaySdkServer.notifiedPayments().contains("PAY-unpaid"));
		assertTrue(callback.outcomes.isEmpty());

		PaySdkServer.setPaid(order.getOrderID());
		payWithPayPal(dialog, "PAY-paid");
		assertPaid(order, outcome());
	}

	@Test
	public void mimopayRefusesAWrongPhoneNumberAndPollsAPaidOne() throws Exception {
		Order order = PrineViaTest.order("m-1", 5000);
		PaymentChannelDialog dialog = pay(order);
		pick(dialog, "8");
		// Code 8 first shows the embedded input view, and the test types only once it is visible.
		await(() -> dialog.findViewById(R.id.com_prinevia_paysdk_embedui).getVisibility() == View.VISIBLE);
		// A five-digit number is refused with the phone-number toast, and the channel list shows
		// again.
		submit(dialog, "12345");
		await(() -> main.getString(R.string.com_prinevia_paysdk_mimopay_error_phone_no).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.com_prinevia_paysdk_channels_info).getVisibility());

		Mimopay.setNextPaymentPaid();
		PaySdkServer.setPaid(order.getOrderID());
		pick(dialog, "8");
		await(() -> dialog.findViewById(R.id.com_prinevia_paysdk_embedui).getVisibility() == View.VISIBLE);
		submit(dialog, "081234567890");
		// A valid number opens a tip dialog naming that number; its OK is tapped before the paid
		// outcome is read.
		await(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.com_prinevia_mimopay_phone_tip_tv) != null);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.com_mobogenie_paysdk_mimo_xl, "081234567890"),
				((android.widget.TextView) tip.findViewById(R.id.com_prinevia_mimopay_phone_tip_tv)).getText().toString());
		tip.findViewById(R.id.com_mobogenie_mimo_btn_ok).performClick();
		assertPaid(order, outcome());
	}

	@Test
	public void operatorPaymentSendsTheSmsAndIsPolled() throws Exception {
		setSim(TelephonyManager.SIM_STATE_READY);
		Order order = PrineViaTest.order("op-1", 5000);
		PaySdkServer.setPaid(order.getOrderID());
		PaymentChannelDialog dialog = pay(order);
		pick(dialog, "40");
		await(() -> dialog.findViewById(R.id.com_prinevia_paysdk_embedui).getVisibility() == View.VISIBLE);
		dialog.findViewById(R.id.com_prinevia_paysdk_pay_btn).performClick();
		// The destination of the last text recorded by the shadow SmsManager shows that code 40's
		// pay button sent the SMS.
		assertEquals("99pv10086", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertPaid(order, outcome());
	}

	@Test
	public void webPagePaymentIsPolledWhenThePageReturns() throws Exception {
		Order order = PrineViaTest.order("wp-1", 5000);
		PaySdkServer.setPaid(order.getOrderID());
		pick(pay(order), "30");
		await(() -> main.findViewById(R.id.webpage) != null);
		WebView page = main.findViewById(R.id.webpage);
		String url = shadowOf(page).getLastLoadedUrl();
		// Code 30 loads a page into the main activity's WebView, and its URL carries the app id
		// and a CY order id.
		assertTrue(url, url.startsWith("http://core.paysdk.example/pay/pv10086/page?appId=pv10086&cyOrderId=CY"));
		// Handing the return URL to the page's WebViewClient, as a redirect would, starts the
		// polling that reports the paid order.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://core.paysdk.example/pay/pv10086/return?ok=1");
		assertPaid(order, outcome());
	}

	@Test
	public void payWithMobileTakesTheFirstChannelOnlyWithASim() throws Exception {
		setSim(TelephonyManager.SIM_STATE_READY);
		PrineVia.getInstance().payWithMobile(game, PrineViaTest.order("mb-1", 5000), callback);
		startActivity(shadowOf(game).getNextStartedActivity());
		// Unpaid, the pending result comes back as the server left it, with no dialog shown.
		PaymentResult pending = (PaymentResult) outcome();
		assertNull(pending.getPaymentState());
		assertFalse(ShadowDialog.getLatestDialog() instanceof PaymentChannelDialog);

		// Without a SIM, the same call shows the channel dialog instead, and dismissing it gives
		// USER_CANCELED.
		setSim(TelephonyManager.SIM_STATE_ABSENT);
		PrineVia.getInstance().payWithMobile(game, PrineViaTest.order("mb-2", 5000), callback);
		startActivity(shadowOf(game).getNextStartedActivity());
		channelDialog(null).findViewById(R.id.com_prinevia_paysdk_dialog_dismiss).performClick();
		assertEquals(PaymentErrorCode.USER_CANCELED, outcome());
	}

	@Test
	public void aSecondPayWhileOneRunsIsIgnored() throws Exception {
		PaymentChannelDialog dialog = pay(PrineViaTest.order("s-1", 5000));
		// While s-1's dialog is open a second pay starts no activity; after the dismiss, only
		// s-1's cancel reaches the callback.
		PrineVia.getInstance().pay(game, PrineViaTest.order("s-2", 5000), callback);
		assertNull(shadowOf(game).getNextStartedActivity());
		dialog.findViewById(R.id.com_prinevia_paysdk_dialog_dismiss).performClick();
		assertEquals(List.of(PaymentErrorCode.USER_CANCELED), callback.outcomes);
	}
}
