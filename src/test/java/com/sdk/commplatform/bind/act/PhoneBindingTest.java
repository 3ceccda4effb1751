/*
 * Covers binding a phone to a logged-in account with an SMS code, the single lottery draw the
 * binding grants, and unbinding. loggedInWithBoundPhone sets up each test: it registers a fresh
 * account, checks that binding is needed, rejects a wrong code and binds with the code from
 * PlatformServer.
 */
package com.sdk.commplatform.bind.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.Platform;
import com.sdk.commplatform.inner.entry.BindResultInfo;
import com.sdk.commplatform.inner.entry.BindStatusInfo;
import com.sdk.commplatform.inner.entry.LotteryResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {

	private Context ctx;
	/**
	 * JUnit creates a new instance for each test, so each test binds its own number, "137" plus
	 * eight digits from nanoTime.
	 */
	private final String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);

	private BindStatusInfo bindInfo() throws Exception {
		Platform.Answer<BindStatusInfo> info = new Platform.Answer<BindStatusInfo>();
		new GetBindInfoAct().req(ctx, info);
		assertEquals(0, info.get().code);
		return info.data;
	}

	/**
	 * Waits for the answer and returns it whole, because callers check both the code and the
	 * result data.
	 */
	private Platform.Answer<BindResultInfo> bind(String code) throws Exception {
		Platform.Answer<BindResultInfo> bound = new Platform.Answer<BindResultInfo>();
		new BindPhoneAct().req(code, phone, ctx, bound);
		return bound.get();
	}

	private void loggedInWithBoundPhone() throws Exception {
		ctx = Platform.channel();
		Platform.register(ctx, Platform.newName("bind"), "secret1");
		assertTrue(bindInfo().isNeedBind());
		Platform.Answer<Object> sent = new Platform.Answer<Object>();
		new SendBindSMSCodeAct().req(phone, ctx, sent);
		assertEquals(0, sent.get().code);
		// A wrong code answers -25006 and does not use up the code just sent, so the real one
		// still binds afterwards.
		assertEquals(-25006, bind("wrong").code);
		Platform.Answer<BindResultInfo> bound = bind(PlatformServer.smsTo(phone));
		assertEquals(0, bound.code);
		// The binding reports a reward, and that reward is the one draw the test takes.
		assertTrue(bound.data.isHasReward());
	}

	@Test
	public void bindingAPhoneWithItsSmsCodeGivesOneLotteryDraw() throws Exception {
		loggedInWithBoundPhone();
		BindStatusInfo info = bindInfo();
		assertFalse(info.isNeedBind());
		assertEquals(phone, info.getPhoneNo());

		Platform.Answer<LotteryResultInfo> draw = new Platform.Answer<LotteryResultInfo>();
		new LotteryAct().req(ctx, draw);
		assertEquals(0, draw.get().code);
		assertNotNull(draw.data.getPrize());
		new LotteryAct().req(ctx, draw = new Platform.Answer<LotteryResultInfo>());
		// A second draw answers -25010.
		assertEquals(-25010, draw.get().code);
	}

	@Test
	public void unbindingNeedsTheBoundPhoneAndItsSmsCode() throws Exception {
		loggedInWithBoundPhone();
		Platform.Answer<Object> sent = new Platform.Answer<Object>();
		// Asking for an unbind code for a phone other than the bound one answers -25005.
		new SendUnBindSMSCodeAct().req("13000000000", ctx, (CallbackListener) sent);
		assertEquals(-25005, sent.get().code);
		new SendUnBindSMSCodeAct().req(phone, ctx, (CallbackListener) (sent = new Platform.Answer<Object>()));
		assertEquals(0, sent.get().code);
		Platform.Answer<Boolean> unbound = new Platform.Answer<Boolean>();
		new UnbindPhoneAct().req(PlatformServer.smsTo(phone), phone, ctx, unbound);
		assertEquals(0, unbound.get().code);
		assertTrue(bindInfo().isNeedBind());
	}
}
