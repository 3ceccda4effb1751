/*
 * Covers phone-number registration and the password-reset flow that uses an SMS code and the
 * answer to the prompt question. The codes are read back from PlatformServer.smsTo.
 * ReSetPasswordAct is tried with a wrong code, then with a wrong answer, then with both right.
 * GetBackPasswordAct finally sends the new password to the phone by SMS.
 */
package com.sdk.commplatform.bind.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.Platform;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordByPhoneTest {

	@Test
	public void passwordIsResetWithTheSmsCodeAndTheAnswerToThePromptQuestion() throws Exception {
		Context ctx = Platform.channel();
		// The phone is "139" followed by the last eight digits of nanoTime, zero-padded. A value
		// ending in 12345 gives 13900012345, so each run gets its own 11-digit number.
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
		Platform.Answer<Object> a = new Platform.Answer<Object>();
		new SendPhoneNumberAct().req(phone, ctx, (CallbackListener) a);
		assertEquals(0, a.get().code);
		// Registers the phone with the code just sent to it, secret1 as the password, and "pet?"
		// and "cat" as the prompt question and answer.
		new SendPhoneNumberAndCodeAct().req(phone, "secret1", PlatformServer.smsTo(phone), "pet?", "cat", "nick", ctx,
				a = new Platform.Answer<Object>());
		assertEquals(0, a.get().code);

		new SendPasswordSMSCodeAct().req(phone, ctx, (CallbackListener) (a = new Platform.Answer<Object>()));
		assertEquals(0, a.get().code);
		// The code is read right after sending, before any other SMS can replace it as the latest
		// for this phone.
		String code = PlatformServer.smsTo(phone);
		Platform.Answer<String> question = new Platform.Answer<String>();
		new GetPromptQuestionAct().req(phone, ctx, question);
		assertEquals("pet?", new JSONObject(question.get().data).getString("PromptQuestion"));

		Platform.Answer<String> reset = new Platform.Answer<String>();
		// A wrong code answers -25006, and the right code with a wrong answer answers -108. Both
		// right answers 0 and hands back the phone number.
		new ReSetPasswordAct().req(phone, "wrong", "secret2", "cat", ctx, reset);
		assertEquals(-25006, reset.get().code);
		new ReSetPasswordAct().req(phone, code, "secret2", "dog", ctx, reset = new Platform.Answer<String>());
		assertEquals(-108, reset.get().code);
		new ReSetPasswordAct().req(phone, code, "secret2", "cat", ctx, reset = new Platform.Answer<String>());
		assertEquals(0, reset.get().code);
		assertEquals(phone, reset.data);

		new SendPasswordSMSCodeAct().req(phone, ctx, (CallbackListener) (a = new Platform.Answer<Object>()));
		assertEquals(0, a.get().code);
		new GetBackPasswordAct().req(phone, PlatformServer.smsTo(phone), "cat", ctx, a = new Platform.Answer<Object>());
		assertEquals(0, a.get().code);
		// The SMS sent by GetBackPasswordAct ends with secret2, which shows the reset took effect.
		assertTrue(PlatformServer.smsTo(phone).endsWith("secret2"));
	}
}
