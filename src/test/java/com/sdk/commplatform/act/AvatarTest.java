/*
 * Runs the stock-avatar round trip for a newly registered, logged-in user: the header list gives
 * an image URL, HeaderSetAct picks avatar 3, HeaderGetAct reads the choice back, and
 * DownloadHeadIconAct fetches the picture. Each act answers through a Platform.Answer, and get()
 * blocks until the callback has filled in code and data.
 */
package com.sdk.commplatform.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.sdk.commplatform.entry.Icon;
import com.sdk.commplatform.term2.accountact.DownloadHeadIconAct;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

	@Test
	public void chosenStockAvatarBecomesTheUsersAndDownloads() throws Exception {
		Context ctx = Platform.channel();
		Platform.register(ctx, Platform.newName("avatar"), "secret1");
		Platform.Answer<String> list = new Platform.Answer<String>();
		new HeaderGetListAct().req(ctx, 1, list);
		assertEquals(0, list.get().code);
		// The img3 entry of PhotoUrlList is kept so that the later download uses the URL for the
		// same avatar id that is set here, 3.
		String url = new JSONObject(list.data).getJSONObject("PhotoUrlList").getString("img3");

		Platform.Answer<String> set = new Platform.Answer<String>();
		new HeaderSetAct().req(3, ctx, set);
		assertEquals(0, set.get().code);
		Platform.Answer<JSONObject> head = new Platform.Answer<JSONObject>();
		new HeaderGetAct().req(ctx, 1, head);
		assertEquals(0, head.get().code);
		assertEquals(3, head.data.getInt("HeadId"));
		// The checksum returned by the set must equal the one HeaderGetAct reports, which ties the
		// read to this set rather than to an earlier avatar.
		assertEquals(new JSONObject(set.data).getString("CheckSum"), head.data.getString("CheckSum"));

		Platform.Answer<Icon> icon = new Platform.Answer<Icon>();
		new DownloadHeadIconAct().req("3", url, ctx, icon);
		assertEquals(0, icon.get().code);
		assertNotNull(icon.data.getImg());
	}
}
