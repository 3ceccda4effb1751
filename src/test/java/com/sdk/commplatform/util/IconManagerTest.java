/*
 * Checks how icons are loaded for portraits and app icons. A user's portrait, set through
 * HeaderSetAct, is downloaded the first time and comes from the store the second time. An app icon
 * with no checksum is still fetched.
 */
package com.sdk.commplatform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.commplatform.act.HeaderSetAct;
import com.sdk.commplatform.act.Platform;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.Icon;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IconManagerTest {

	@Test
	public void portraitIsDownloadedOnceThenLoadedFromTheStore() throws Exception {
		Context ctx = Platform.channel();
		Platform.register(ctx, Platform.newName("portrait"), "secret1");
		Platform.Answer<String> set = new Platform.Answer<String>();
		// The checksum returned by the set is what loadIcon is later given, so the stored portrait
		// can be matched to it.
		new HeaderSetAct().req(2, ctx, set);
		String checkSum = new JSONObject(set.get().data).getString("CheckSum");

		ND2UserIconManager portraits = ND2UserIconManager.Instance();
		// Each manager is given its own host directory, portrait or app, so the two tests write to
		// different places.
		portraits.setHostDir("portrait");
		Platform.Answer<Icon> icon = new Platform.Answer<Icon>();
		// Returning false means the portrait was not in the store, and the answer arrives only
		// after the download, so get() waits for it.
		assertFalse(portraits.loadIcon(ConstantParam.uin, 1, checkSum, ctx, icon));
		assertEquals(0, icon.get().code);
		assertEquals(checkSum, icon.data.getCheckSum());
		assertNotNull(icon.data.getImg());

		Platform.Answer<Icon> stored = new Platform.Answer<Icon>();
		// The second call returns true, and the test reads stored.data without get(). A stored
		// portrait is therefore answered before loadIcon returns, and it is marked as cached.
		assertTrue(portraits.loadIcon(ConstantParam.uin, 1, checkSum, ctx, stored));
		assertTrue(stored.data.isCached());
	}

	@Test
	public void appIconWithoutAKnownChecksumIsFetched() throws Exception {
		Context ctx = Platform.channel();
		ND2AppIconManager apps = ND2AppIconManager.Instance();
		apps.setHostDir("app");
		Platform.Answer<Icon> icon = new Platform.Answer<Icon>();
		// With a null checksum there is nothing to match in the store, so loadIcon returns false
		// and downloads the icon for id 1234.
		assertFalse(apps.loadIcon("1234", 1, null, ctx, icon));
		assertEquals(0, icon.get().code);
		assertEquals("1234", icon.data.getId());
		assertNotNull(icon.data.getImg());
	}
}
