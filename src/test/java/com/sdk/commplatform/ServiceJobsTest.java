/*
 * Checks three service calls: feedback reaching the server, a posted system message opening to its
 * detail, and the version update flow from check to download. Feedback and messages are seeded and
 * read through PlatformSdkActs. The update test publishes a newer version, then answers two
 * dialogs in turn, using nextDialog to wait for each new one.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.sdk.commplatform.act.Platform.Answer;
import com.sdk.commplatform.entry.NewAppVersionInfo;
import com.sdk.commplatform.message.views.ND3MessageMainView;
import com.sdk.commplatform.message.views.NdSysMsgDetailNoActionView;
import com.sdk.commplatform.more.views.ND3MoreMainView;
import com.sdk.commplatform.more.views.NDAppFeedbackView;
import com.sdk.commplatform.r.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import standin.PlatformSdkActs;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest extends GameWithPlatform {

	/**
	 * Waits for a showing dialog other than the one passed in, because the latest dialog stays the
	 * same object until a new one appears; null accepts any showing dialog.
	 */
	private static AlertDialog nextDialog(AlertDialog before) throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void userFeedbackIsSent() throws Exception {
		loggedIn("2015550601", false);
		assertEquals(0, platform.UserFeedback(game));
		center();
		NDAppFeedbackView feedback = shown(NDAppFeedbackView.class);
		type(R.id.nd_feedback_edit, "The third level is too hard");
		feedback.getRightAction().onClick(feedback);
		waitForToast(R.string.nd_app_feedback_success_tip);
		List<String[]> sent = PlatformSdkActs.feedback();
		// The typed text is expected in the third field of the last feedback entry recorded.
		assertTrue(sent.get(sent.size() - 1)[2].contains("The third level is too hard"));
	}

	@Test
	public void systemMessageOpensItsDetail() throws Exception {
		loggedIn("2015550602", false);
		// Posted before entering the platform, so the message list loads it.
		PlatformSdkActs.post(appId, "Maintenance", "The servers rest on Monday.");
		assertEquals(0, platform.EnterPlatform(game, 0, 3, null));
		center();
		shown(ND3MoreMainView.class);
		click(R.id.nd_more_more_sys_msg);
		shown(ND3MessageMainView.class);
		ListView list = (ListView) shown().findViewById(R.id.nd_listview_template);
		// As in the record lists, waits until there is a real row past the footer rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shown(NdSysMsgDetailNoActionView.class);
		waitFor(() -> "The servers rest on Monday.".equals(text(R.id.nd_sysmessge_content)));
		assertEquals("Maintenance", shown().getTitle());
	}

	@Test
	public void versionUpdateDialogsLeadToTheDownload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PlatformSdkActs.publish(game.getPackageName(), 99, "9.9", false);
		Answer<NewAppVersionInfo> check = new Answer<NewAppVersionInfo>();
		platform.CheckVersionUpdate(game, check);
		// The 9.9 published above is what the check reports.
		assertEquals("9.9", check.get().data.getNewVersion());

		Answer<Integer> update = new Answer<Integer>();
		platform.AppVersionUpdate(game, update);
		AlertDialog notice = nextDialog(null);
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The second dialog is found by waiting for one other than notice; the callback then gets
		// 6, and the download opens as a VIEW intent on the URL from the check.
		nextDialog(notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Integer.valueOf(6), update.get().data);
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(check.data.getNewVersionUrl(), download.getDataString());
	}
}
