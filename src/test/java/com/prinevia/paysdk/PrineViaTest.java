/*
 * Runs the PrineVia payment SDK inside a spacewar activity built by Robolectric, against the
 * PaySdkServer that is started before each test. Outcomes puts every success result and every
 * error code into one list in the order they arrive, so a test can check the whole sequence with
 * one assertion. The tests cover four cases: the start-up device report gated by the saved log
 * level, a cached analytics file that survives a body-less upload, orders that fail the order
 * check, and pay and verify calls made with no active network.
 */
package com.prinevia.paysdk;

import static app.view.StartActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.prinevia.errorcode.PaymentErrorCode;
import com.prinevia.sdk.BaseRequest;
import com.prinevia.sdk.CacheUploadTask;
import com.prinevia.sdk.SdkPreferences;
import com.raldator.cs.newstarwars.spacewar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.PaySdkServer;

@RunWith(RobolectricTestRunner.class)
public class PrineViaTest {

	/** Records what PrineVia hands back: PaymentResults and PaymentErrorCodes. */
	static class Outcomes implements PaymentResultCallback {
		/**
		 * Both callbacks share this one list, so the order of successes and failures is kept and
		 * compared directly with List.of(...).
		 */
		final List<Object> outcomes = new ArrayList<>();

		@Override
		public void onPaymentSuccess(PaymentResult paymentResult) {
			outcomes.add(paymentResult);
		}

		@Override
		public void onPaymentFailed(PaymentErrorCode error) {
			outcomes.add(error);
		}
	}

	/**
	 * Set by launchGame to the latest activity, which serves as the context for pay calls and as
	 * the target for shadow checks.
	 */
	private spacewar game;
	private final Outcomes callback = new Outcomes();

	@Before
	public void startServer() throws Exception {
		PaySdkServer.start();
	}

	/**
	 * setup drives a new activity through to resumed; the log-level test relies on that start-up
	 * to send, or not send, the device report, and each call replaces game.
	 */
	private spacewar launchGame() {
		game = Robolectric.buildActivity(spacewar.class).setup().get();
		return game;
	}

	/**
	 * Builds an order whose user id is derived from its id, so "o-zero" gives "player-o-zero";
	 * tests vary only the amount and the product name.
	 */
	static Order order(String id, double amount) {
		Order order = new Order();
		order.setOrderID(id);
		order.setAmount(amount);
		order.setCurrency("IDR");
		order.setProductName("Gold Pack");
		order.setAppSecret("secret");
		order.setCpOrderTime("2026-12-16 10:00:00");
		order.setCpUserId("player-" + id);
		order.setCountry("ID");
		return order;
	}

	@Test
	public void initReportsDeviceInfoAsTheSavedLogLevelSays() throws Exception {
		// The level is saved before the activity exists so that start-up reads it, and the log
		// count taken next is the baseline.
		SdkPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setLogLevel(0);
		int logged = PaySdkServer.logs().size();
		launchGame();
		// When nothing should be sent there is no condition to wait on, so the test sleeps and
		// drains the main looper before checking that the count did not grow.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(logged, PaySdkServer.logs().size());
		assertEquals(Environment.LIVE, PrineVia.getInstance().getEnvironment());

		// After level 2 is saved and the game is launched again, the first new log, at index
		// logged, must carry "tp":100.
		SdkPreferences.getInstance(game).setLogLevel(2);
		launchGame();
		waitFor(() -> PaySdkServer.logs().size() > logged);
		assertTrue(PaySdkServer.logs().get(logged).contains("\"tp\":100"));
	}

	@Test
	public void aCachedLogIsDeletedOnlyOnceTheServerTakesIt() throws Exception {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// The file is written into the directory the test expects CacheUploadTask to read cached
		// logs from.
		File dir = new File(app.getFilesDir(), "com.prinevia.paysdk/cache/analytics/");
		dir.mkdirs();
		File log = new File(dir, "1");
		Files.write(log.toPath(), "{\"tp\":100}".getBytes(StandardCharsets.UTF_8));
		// Port 0 lets the system pick a free port, and the handler answers 200 with no body
		// (length -1) for every path.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		empty.start();
		// openHost is a shared static, so it points at the empty server only for this upload and
		// is restored in finally even if the upload throws.
		String openHost = BaseRequest.openHost;
		BaseRequest.openHost = "http://127.0.0.1:" + empty.getAddress().getPort();
		try {
			uploadCachedLogs(app);
		} finally {
			BaseRequest.openHost = openHost;
			empty.stop(0);
		}
		// An upload answered with no body must leave the file in place; the second upload, against
		// the restored host, must remove it.
		assertTrue(log.exists());
		uploadCachedLogs(app);
		assertFalse(log.exists());
	}

	/**
	 * Runs one CacheUploadTask and waits until its onSuccess override sets the flag; a one-element
	 * array lets the anonymous class and the lambda share a mutable value.
	 */
	private static void uploadCachedLogs(Context context) throws InterruptedException {
		boolean[] done = { false };
		new CacheUploadTask(context) {
			@Override
			protected void onSuccess(Void result) {
				done[0] = true;
			}
		}.execute();
		waitFor(() -> done[0]);
	}

	@Test
	public void invalidOrdersFailTheCheckAndTheNextPayIsTaken() {
		launchGame();
		// A zero amount, and then an empty product name, each give CHECK_ORDER_FAILED, and the
		// check after them confirms no activity was started.
		PrineVia.getInstance().pay(game, order("o-zero", 0), callback);
		Order noName = order("o-name", 5000);
		noName.setProductName("");
		PrineVia.getInstance().pay(game, noName, callback);
		assertEquals(List.of(PaymentErrorCode.CHECK_ORDER_FAILED, PaymentErrorCode.CHECK_ORDER_FAILED), callback.outcomes);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void withoutANetworkPayAndVerifyFailToConnect() {
		launchGame();
		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, both pay and verifyOrder give CONNECTION_ERROR and start no
		// activity.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		PrineVia.getInstance().pay(game, order("n-1", 5000), callback);
		PaymentResult result = new PaymentResult();
		result.setOrder(order("n-1", 5000));
		PrineVia.getInstance().verifyOrder(game, result, callback);
		assertEquals(List.of(PaymentErrorCode.CONNECTION_ERROR, PaymentErrorCode.CONNECTION_ERROR), callback.outcomes);
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
