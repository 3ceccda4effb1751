package com.sdk.commplatform.http;

import NdSecret.nd.secret.util.DESede;

import android.content.Context;

import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The request packet, big-endian: short protocol version (Constant.VERSON), short act, byte mode, int app id, the
 * session (short length + UTF-8: the login session, else the channel's temporary session, else empty), int body
 * length, body. The body is key=value pairs joined by '&', with '=' and '&' inside keys and values replaced by
 * Constant.EQUEST_CHANGE and Constant.AND_CHANGE, in UTF-8. Mode 2 encrypts the body with DESede under the DES key
 * the channel set-up gave the server (Util.getDesKey()); the other modes send it plain.
 */
public class HttpRequest {

	public static final byte MODE_ENCRYPTED = 2;

	private final byte mode;
	private final short act;

	public HttpRequest(byte mode, short act, Context ctx) {
		this.mode = mode;
		this.act = act;
	}

	public byte[] getHttpRequestData() {
		return getRequestEncryptBody(new byte[0]);
	}

	public byte[] getHttpRequestData(HashMap<String, String> params) {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(escape(e.getKey())).append('=').append(escape(e.getValue()));
		}
		return getRequestEncryptBody(body.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The packet around body, encrypted when the mode asks for it. */
	public byte[] getRequestEncryptBody(byte[] body) {
		try {
			if (mode == MODE_ENCRYPTED) {
				body = new DESede(Util.getDesKey()).encrypt(body);
			}
			String session = ConstantParam.sessionId != null ? ConstantParam.sessionId : ConstantParam.tempSessionId;
			ByteArrayOutputStream packet = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(packet);
			out.writeShort(Constant.VERSON);
			out.writeShort(act);
			out.writeByte(mode);
			out.writeInt(ConstantParam.appId);
			byte[] sessionBytes = (session == null ? "" : session).getBytes(StandardCharsets.UTF_8);
			out.writeShort(sessionBytes.length);
			out.write(sessionBytes);
			out.writeInt(body.length);
			out.write(body);
			return packet.toByteArray();
		} catch (IOException | java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("=", Constant.EQUEST_CHANGE).replace("&", Constant.AND_CHANGE);
	}
}
