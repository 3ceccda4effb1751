/*
 * Checks that channel set-up on a fresh device stores PlatformServer's public key and fills
 * tempSessionId and serverTime.
 */
package com.sdk.commplatform.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class InitTransportAisleActTest {

	@Test
	public void channelSetUpTakesTheServersKeyAndOpensASession() throws Exception {
		Context ctx = Platform.device();
		// The stored key is first set to Constant.RSA_MODEL_HEX, so the equality check later shows
		// that the act itself wrote the server's key.
		Util.setRsaPubKey(ctx, Constant.RSA_MODEL_HEX);
		Platform.Answer<Object> a = new Platform.Answer<Object>();
		new InitTransportAisleAct().req(ctx, a);
		assertEquals(0, a.get().code);
		assertEquals(PlatformServer.publicKeyHex(), Util.getPubKey(ctx));
		assertNotNull(ConstantParam.tempSessionId);
		assertNotNull(ConstantParam.serverTime);
	}
}
