/*
 * Checks the "my info" calls and avatar handling against PlatformServer, for an account logged in
 * through loggedIn. The first test sets values directly on the server account, then reads them
 * back through Commplatform, along with another user's details, an unknown uin and the avatar
 * list, set, get and download calls. The second drives the edit-info screen's avatar dialog. It
 * waits on a flag bit in NDProcessResult and on the chosen id matching the server's headId.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.commplatform.act.Platform.Answer;
import com.sdk.commplatform.entry.Icon;
import com.sdk.commplatform.entry.MyUserInfoDetail;
import com.sdk.commplatform.entry.UserInfo;
import com.sdk.commplatform.more.views.NDMoreAccountSettingView;
import com.sdk.commplatform.more.views.NDMoreEditInfoView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.NDProcessResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class MyInfoJobsTest extends GameWithPlatform {

	@Test
	public void myInfoUserInfoAndAvatars() throws Exception {
		String name = loggedIn("2015550501", false);
		PlatformServer.Account account = PlatformServer.accountByName(name);
		// The nickname is set only on the server account, so the detail read below must fetch it
		// from there.
		account.nickName = "Pilot";
		Answer<MyUserInfoDetail> mine = new Answer<MyUserInfoDetail>();
		// The call returns 0 right away, and the result arrives later in the answer.
		assertEquals(0, platform.getMyInfoDetail(game, mine));
		assertEquals(0, mine.get().code);
		assertEquals("Pilot", mine.data.getUserInfo().getNickName());
		Answer<UserInfo> info = new Answer<UserInfo>();
		platform.getUserInfoDetail(account.uin, 1, game, info);
		assertEquals(account.uin, info.get().data.getUin());
		PlatformServer.Account other = PlatformServer.newAccount("other" + appId, PASSWORD, false);
		other.nickName = "Wingman";
		Answer<UserInfo> otherInfo = new Answer<UserInfo>();
		platform.getUserInfoDetail(other.uin, 1, game, otherInfo);
		assertEquals("Wingman", otherInfo.get().data.getNickName());
		Answer<UserInfo> unknown = new Answer<UserInfo>();
		platform.getUserInfoDetail("999999999", 1, game, unknown);
		// A uin unknown to the server is answered with -10011.
		assertEquals(-10011, unknown.get().code);

		Answer<HashMap<String, String>> list = new Answer<HashMap<String, String>>();
		platform.getAvaterList(game, Icon.AVATER_TYPE_CURRENT_LIST, list);
		assertEquals(0, list.get().code);
		// The current avatar list has six entries, each mapping a key to a value that
		// DownloadAvater takes.
		assertEquals(6, list.data.size());
		Answer<String> set = new Answer<String>();
		platform.setAvater(3, game, set);
		assertEquals(0, set.get().code);
		// setAvater(3) is stored on the server account as headId 3.
		assertEquals(3, account.headId);
		Answer<Icon> avatar = new Answer<Icon>();
		platform.getAvater(game, 1, avatar);
		assertEquals(0, avatar.get().code);
		assertNotNull(avatar.data.getImg());
		// Any entry works for the download, so the first key and its value are passed on.
		String key = list.data.keySet().iterator().next();
		Answer<Icon> download = new Answer<Icon>();
		platform.DownloadAvater(key, list.data.get(key), game, download);
		assertEquals(0, download.get().code);
		assertNotNull(download.data.getImg());
	}

	@Test
	public void avatarDialogSetsTheChosenAvatar() throws Exception {
		String name = loggedIn("2015550502", false);
		// sUserChangeValue is a static field, so it is cleared here to keep an earlier test's
		// value from satisfying the wait on bit 1.
		NDProcessResult.sUserChangeValue = 0;
		assertEquals(0, platform.EnterPlatform(0, game));
		center();
		shown(NDMoreAccountSettingView.class);
		click(R.id.nd_more_account_setting_edit_info);
		shown(NDMoreEditInfoView.class);
		click(R.id.img_setting_header);
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.header_image_grid);
		// The grid fills later, so the test waits for the six avatars before taking the first one.
		waitFor(() -> grid.getAdapter().getCount() == 6);
		View item = grid.getAdapter().getView(0, null, grid);
		String chosen = ((TextView) item.findViewById(R.id.header_id_view)).getText().toString();
		item.findViewById(R.id.header_image_view).performClick();
		waitFor(() -> (NDProcessResult.sUserChangeValue & 1) == 1);
		// The chosen item's id text is "img" followed by the headId the server now holds.
		assertEquals("img" + PlatformServer.accountByName(name).headId, chosen);
		ImageView header = (ImageView) shown().findViewById(R.id.img_setting_header);
		waitFor(() -> header.getDrawable() != null);
		// Choosing an avatar loads the new header image and closes the dialog.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
