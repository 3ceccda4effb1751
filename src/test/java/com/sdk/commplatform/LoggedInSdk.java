package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sdk.commplatform.act.Platform;
import com.sdk.commplatform.act.Platform.Answer;

import org.junit.Before;

import standin.PlatformSdkActs;

/**
 * Test support: the SDK as the app reaches it (CommplatformSdk.getInstance()), on a device whose channel is set up,
 * with a newly registered user logged in.
 */
public abstract class LoggedInSdk {

	protected static final String PASSWORD = "secret1";
	protected final CommplatformSdk sdk = CommplatformSdk.getInstance();
	protected Context ctx;
	protected String name;
	protected int appId;

	@Before
	public void logIn() throws Exception {
		ctx = Platform.device();
		PlatformSdkActs.install();
		appId = (int) (System.nanoTime() % 1000000);
		sdk.setAppId(appId);
		Answer<Object> channel = new Answer<Object>();
		sdk.initTransportAisle(ctx, channel);
		assertEquals(0, channel.get().code);
		name = Platform.newName("u");
		Answer<Object> registered = new Answer<Object>();
		sdk.register(name, PASSWORD, "nick", false, false, ctx, registered);
		assertEquals(0, registered.get().code);
	}

	/** Waits for the answer and asserts it succeeded; its data. */
	protected static <T> T ok(Answer<T> answer) throws InterruptedException {
		assertEquals(0, answer.get().code);
		return answer.data;
	}

	/** Waits for the answer; its code. */
	protected static int code(Answer<?> answer) throws InterruptedException {
		return answer.get().code;
	}
}
