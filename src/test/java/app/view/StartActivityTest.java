/*
 * Runs StartActivity under Robolectric against StorePageServer, with each test choosing the
 * version the store page lists. The tests check each outcome of the version check: the spacewar
 * game starts, a store upgrade is offered, a toast appears, a retry dialog appears, or a missing
 * game class stops things before any request. waitFor is shared with other tests for polling
 * background work.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.raldator.cs.newstarwars.spacewar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StorePageServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void startStore() throws Exception {
		// Runs before every test so the store page can answer; each test then sets the version it
		// should list.
		StorePageServer.start();
	}

	/**
	 * The condition is tested before any sleep, so one that is already true returns at once.
	 * Otherwise the loop sleeps 20 ms and then drains the main looper so that results posted from
	 * background threads are delivered. After 20000 ms it fails with "timed out".
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private StartActivity launch() {
		// setup() takes the activity through create, start and resume before the instance is
		// returned.
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		return controller.get();
	}

	/** The dialog shown after the check, not the progress dialog shown while it runs. */
	private static AlertDialog waitForDialog() throws InterruptedException {
		// ProgressDialog extends AlertDialog, so it is excluded here; without that check, the busy
		// dialog shown during the request would be returned.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void sameVersionStartsTheGame() throws Exception {
		StorePageServer.setVersion("1.0");
		StartActivity activity = launch();
		waitFor(activity::isFinishing);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(spacewar.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void newerVersionOffersTheUpgrade() throws Exception {
		StorePageServer.setVersion("1.1");
		StartActivity activity = launch();
		AlertDialog dialog = waitForDialog();
		assertEquals("New version is available now!", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://market.android.com/details?id=com.raldator.cs.newstarwarsin", store.getDataString());

		// Clears the first launch's dialog so that waitForDialog waits for the new activity's
		// dialog instead of returning the old one at once.
		ShadowAlertDialog.reset();
		activity = launch();
		dialog = waitForDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(spacewar.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// Versions compare part by part: 1.10 is newer than an installed 1.9.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.9";
		StorePageServer.setVersion("1.10");
		ShadowAlertDialog.reset();
		launch();
		assertEquals("New version is available now!", shadowOf(waitForDialog()).getMessage());
	}

	@Test
	public void olderVersionOnlyShowsTheToast() throws Exception {
		StorePageServer.setVersion("0.9");
		StartActivity activity = launch();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("The wrong version...", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void requestErrorOffersRetryAndCancelStartsTheGame() throws Exception {
		// With no version listed the request fails, which the activity answers with the "Please
		// try again." dialog.
		StorePageServer.setVersion(null);
		StartActivity activity = launch();
		AlertDialog dialog = waitForDialog();
		assertEquals("Please try again.", shadowOf(dialog).getMessage());

		// The version is set before retry is pressed, so the retried request succeeds and the
		// activity finishes.
		StorePageServer.setVersion("1.0");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(activity::isFinishing);

		StorePageServer.setVersion(null);
		ShadowAlertDialog.reset();
		activity = launch();
		dialog = waitForDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingGameClassShowsTheToastAndSendsNoRequest() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ComponentName start = new ComponentName(RuntimeEnvironment.getApplication(), StartActivity.class);
		ActivityInfo info = pm.getActivityInfo(start, PackageManager.GET_META_DATA);
		// Points startGame at a class that does not exist. The null latest-dialog check then shows
		// that neither the progress dialog nor a result dialog ever appeared.
		info.metaData.putString("startGame", "com.raldator.cs.newstarwars.NoSuchGame");
		// Writes the edited ActivityInfo back so that the launch below reads the changed
		// meta-data.
		shadowOf(pm).addOrUpdateActivity(info);
		StartActivity activity = launch();
		assertEquals("The application did not this class.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(!activity.isFinishing());
	}
}
