package com.sdk.commplatform.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Packs the credentials a game server checks with the platform: int app id, app key and session (each short length +
 * UTF-8, empty when absent), DES key (short length + bytes).
 */
public class ParamCoder {

	public static class Token {
		public int appid;
		public String appKey;
		public String session;
		public byte[] deskey;
	}

	public static byte[] boxToken(Token token) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(token.appid);
			out.writeUTF(token.appKey == null ? "" : token.appKey);
			out.writeUTF(token.session == null ? "" : token.session);
			byte[] key = token.deskey == null ? new byte[0] : token.deskey;
			out.writeShort(key.length);
			out.write(key);
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
