package com.sdk.commplatform.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import NdSecret.nd.secret.util.DESede;

import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HttpPacketTest {

	private static byte[] body(byte[] packet, String session) throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet));
		assertEquals(1, in.readShort());
		assertEquals(59, in.readShort());
		in.readByte();
		in.readInt();
		byte[] s = new byte[in.readUnsignedShort()];
		in.readFully(s);
		assertEquals(session, new String(s, StandardCharsets.UTF_8));
		byte[] body = new byte[in.readInt()];
		in.readFully(body);
		assertEquals(-1, in.read());
		return body;
	}

	@Test
	public void sessionModeEncryptsTheEscapedPairsUnderTheDesKey() throws Exception {
		ConstantParam.sessionId = null;
		ConstantParam.tempSessionId = "channel";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("PhoneNo", "a=b&c");
		String plain = "PhoneNo=a\u0003\u0004\u0005b\u0000\u0001\u0002c";
		byte[] open = new HttpRequest((byte) 0, (short) 59, RuntimeEnvironment.getApplication())
				.getHttpRequestData(params);
		assertEquals(plain, new String(body(open, "channel"), StandardCharsets.UTF_8));

		ConstantParam.sessionId = "login";
		byte[] hidden = new HttpRequest((byte) 2, (short) 59, RuntimeEnvironment.getApplication())
				.getHttpRequestData(params);
		byte[] decrypted = new DESede(Util.getDesKey()).decrypt(body(hidden, "login"));
		assertEquals(plain, new String(decrypted, StandardCharsets.UTF_8));
		ConstantParam.sessionId = null;
	}

	private static byte[] reply(int code, String body, int extra) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(1);
		out.writeShort(2);
		out.writeInt(code);
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length + extra);
		out.write(b);
		return bytes.toByteArray();
	}

	@Test
	public void replyIsValidOnlyWhenItsBodyFillsThePacket() throws Exception {
		HttpResponse ok = new HttpResponse(reply(2002, "{\"Result\":\"no\",\"Gone\":null,\"N\":5}", 0));
		assertTrue(ok.isValid());
		assertEquals(2002, ok.getErrorCode());
		assertEquals("5", ok.getValueByParam("N"));
		assertNull(ok.getValueByParam("Gone"));
		assertNull(ok.getValueByParam("Missing"));

		assertFalse(new HttpResponse(reply(0, "{}", 1)).isValid());
		assertFalse(new HttpResponse(new byte[] {0, 1, 0}).isValid());
		HttpResponse text = new HttpResponse(reply(0, "plain", 0));
		assertEquals("plain", text.getBodyString());
		assertNull(text.getValueByParam("plain"));
	}
}
