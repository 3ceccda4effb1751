/*
 * Exercises CommplatformSdk's third-party account calls against PlatformServer, each test starting
 * from LoggedInSdk's setup, which registers and logs in a fresh user. The private helpers start
 * one asynchronous call with an Answer and block on it. They either return its result code
 * unchecked (code) or assert code 0 and return its data (ok), so a test can look at refusals as
 * well as successes. Account names are built from appId, which LoggedInSdk takes from the clock
 * for each test.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sdk.commplatform.act.Platform.Answer;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.ThirdAccountTypeInfo;
import com.sdk.commplatform.entry.ThirdPartyPlatform;
import com.sdk.commplatform.entry.ThirdPlatformConfig;
import com.sdk.commplatform.r.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.view.StartActivityTest;
import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class CommplatformSdkThirdPartyTest extends LoggedInSdk {

	/**
	 * Logs in with an account of third-party type 1 and returns the raw code, so callers can
	 * assert failures such as -104 as well as 0.
	 */
	private int loginByOther(String account, String password) throws InterruptedException {
		Answer<Object> a = new Answer<Object>();
		sdk.loginByOtherAccount(1, account, password, false, ctx, a);
		return code(a);
	}

	/**
	 * Asserts the listing succeeded and returns the bound accounts, which may be empty.
	 */
	private List<ThirdAccountTypeInfo> bound() throws InterruptedException {
		Answer<List<ThirdAccountTypeInfo>> a = new Answer<List<ThirdAccountTypeInfo>>();
		sdk.getBindedThirdAccountList(ctx, a);
		return ok(a);
	}

	/**
	 * Shares a fixed message with a three-byte payload to the given platform type and returns the
	 * code, so an unbound type shows up as -19030.
	 */
	private int share(String type) throws InterruptedException {
		Answer<Object> a = new Answer<Object>();
		sdk.shareMsgeToThirdPlatform("Level 3 done", type, new byte[] {1, 2, 3}, ctx, a);
		return code(a);
	}

	/**
	 * Reverifies against platform type "2". Success is asserted on the answer code, so the verdict
	 * travels in the Integer data: the tests expect 1 for a matching password and 0 otherwise.
	 */
	private int reverify(String account, String password) throws InterruptedException {
		Answer<Integer> a = new Answer<Integer>();
		sdk.reverifyThirdPlatformOAuth(ctx, "2", null, account, password, false, a);
		return ok(a);
	}

	@Test
	public void platformListAndConfigNameThePlatformsToSignInWith() throws Exception {
		Answer<List<ThirdPartyPlatform>> a = new Answer<List<ThirdPartyPlatform>>();
		sdk.getThirdPartyPlatformList(ctx, a);
		List<ThirdPartyPlatform> platforms = ok(a);
		// The server offers exactly two platforms, and the first has type "1", the type used for
		// config below.
		assertEquals(2, platforms.size());
		assertEquals("1", platforms.get(0).getType());
		assertEquals("MicroBlog", platforms.get(0).getName());
		Answer<ThirdPlatformConfig> config = new Answer<ThirdPlatformConfig>();
		sdk.getThirdPlatformConfig(ctx, "1", config);
		assertTrue(ok(config).getRedirectUrl().endsWith("/oauth/1"));
		// A platform the server has no config for: its ResultCode reaches the caller.
		PlatformServer.handle((short) 38, req -> "9".equals(req.param("ThirdPlatformType"))
				? PlatformServer.Reply.ok().put("ResultCode", "19001") : null);
		Answer<ThirdPlatformConfig> none = new Answer<ThirdPlatformConfig>();
		sdk.getThirdPlatformConfig(ctx, "9", none);
		// The handler's ResultCode 19001 reaches the caller negated, as -19001. Only type "9"
		// requests are answered this way.
		assertEquals(-19001, none.get().code);
	}

	@Test
	public void loginByAThirdPartyAccountThenBindingItToThePlatformAccount() throws Exception {
		// Keeps the registered platform account name, because the logout below does not change it
		// and the binding needs it.
		String platformName = name;
		String other = "pilot" + appId;
		sdk.logout(ctx, new Answer<Object>());
		assertEquals(0, loginByOther(other, "pw"));
		assertTrue(sdk.isLogined());
		// A fresh third-party login starts unbound, with no password set and no platform user
		// name.
		assertFalse(ConstantParam.hasBind91);
		assertFalse(sdk.hasSetPassword());
		assertNull(ConstantParam.userName);
		Answer<Object> bind = new Answer<Object>();
		sdk.otherBind91Account(platformName, PASSWORD, null, false, false, ctx, bind);
		ok(bind);
		assertTrue(ConstantParam.hasBind91);
		sdk.logout(ctx, new Answer<Object>());
		// After binding, the third-party password still decides the login: "wrong" gets -104, and
		// the right one reports the bound platform name in ConstantParam.userName.
		assertEquals(-104, loginByOther(other, "wrong"));
		assertEquals(0, loginByOther(other, "pw"));
		assertEquals(platformName, ConstantParam.userName);
		assertTrue(ConstantParam.hasBind91);
	}

	@Test
	public void boundAccountIsListedVerifiedSharedToAndUnbound() throws Exception {
		String mail = "mail" + appId;
		Answer<Object> bind = new Answer<Object>();
		sdk.bindOtherAccount("2", mail, "pw", ctx, bind);
		ok(bind);
		assertEquals(2, bound().get(0).getAccountType());
		assertEquals(mail, bound().get(0).getAccountName());
		// Reverify succeeds as a call either way, and only the data tells a match (1) from a
		// mismatch (0).
		assertEquals(1, reverify(mail, "pw"));
		assertEquals(0, reverify(mail, "wrong"));
		assertEquals(0, share("2"));
		// Sharing to type 1, which this user never bound, is refused with -19030.
		assertEquals(-19030, share("1"));
		// The Commplatform share with a bitmap ends in the unbind-error toast, and waitFor polls
		// until that text is the latest toast.
		Commplatform.getInstance().ShareToThirdPlatform(ctx, "Level 3 done",
				Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		String unbound = ctx.getString(R.string.nd_sdk_error_unbind_thirdaccount);
		StartActivityTest.waitFor(() -> unbound.equals(ShadowToast.getTextOfLatestToast()));
		Answer<String> unbind = new Answer<String>();
		sdk.unbindThirdPartyPlatform(ctx, "2", mail, unbind);
		assertEquals(mail, ok(unbind));
		// After unbinding, the list is empty, reverify yields 0 even with the right password, and
		// sharing to type 2 fails like any unbound type.
		assertTrue(bound().isEmpty());
		assertEquals(0, reverify(mail, "pw"));
		assertEquals(-19030, share("2"));
	}

	@Test
	public void authorisedAccountVerifiesOnlyWithItsOwnCode() throws Exception {
		Answer<ThirdAccountTypeInfo> bind = new Answer<ThirdAccountTypeInfo>();
		sdk.bind3rdAccount("1", "code" + appId, ctx, bind);
		ok(bind);
		Answer<ThirdAccountTypeInfo> right = new Answer<ThirdAccountTypeInfo>();
		sdk.verifyThirdPlatformOAuth(ctx, "1", "code" + appId, right);
		ok(right);
		Answer<ThirdAccountTypeInfo> wrong = new Answer<ThirdAccountTypeInfo>();
		sdk.verifyThirdPlatformOAuth(ctx, "1", "other", wrong);
		// A code other than the one bound with is refused with -19030, so verification is tied to
		// the authorising code.
		assertEquals(-19030, code(wrong));
	}
}
