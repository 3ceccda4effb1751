package app.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StorePageServer;

/**
 * The start: launches the app's launcher under Robolectric (the Android host here) with the stand-in store page
 * listing the version given by -Dstore.version (default 1.0), and prints what the screen shows at each step.
 * Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

	@Test
	public void start() throws Exception {
		StorePageServer.start();
		StorePageServer.setVersion(System.getProperty("store.version", "1.0"));
		Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
		if (show(screen) instanceof ProgressDialog) {
			StartActivityTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() || screen.isFinishing());
			show(screen);
		}
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null) {
			Class<? extends Activity> game = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			show(Robolectric.buildActivity(game, next).setup().get());
		}
	}

	private static Dialog show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof ProgressDialog && dialog.isShowing()) {
			System.out.println("   progress: " + shadowOf((ProgressDialog) dialog).getMessage());
		} else if (dialog instanceof AlertDialog && dialog.isShowing()) {
			System.out.println("   dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " - "
					+ shadowOf((AlertDialog) dialog).getMessage());
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		}
		return dialog != null && dialog.isShowing() ? dialog : null;
	}
}
