package com.sdk.commplatform.http;

import com.sdk.commplatform.constant.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The reply packet, big-endian: short protocol version (Constant.VERSON), short act, int error code (0 = success),
 * int body length, body (UTF-8 JSON). The packet is valid when the version matches and the body length fills the
 * rest of it exactly.
 */
public class HttpResponse {

	private static final int HEADER_LENGTH = 12;

	private boolean valid;
	private int errorCode = -1;
	private byte[] body = new byte[0];
	private JSONObject json;

	public HttpResponse(byte[] packet) {
		if (packet == null || packet.length < HEADER_LENGTH) {
			return;
		}
		ByteBuffer in = ByteBuffer.wrap(packet);
		short version = in.getShort();
		in.getShort();
		int code = in.getInt();
		int length = in.getInt();
		if (version != Constant.VERSON || length != in.remaining()) {
			return;
		}
		valid = true;
		errorCode = code;
		body = new byte[length];
		in.get(body);
		try {
			json = new JSONObject(getBodyString());
		} catch (JSONException e) {
			json = null;
		}
	}

	/** True when the packet is well formed. */
	public boolean isValid() {
		return valid;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** The body's value under key as text, or null when the key is absent, null, or the body is no JSON object. */
	public String getValueByParam(String key) {
		if (json == null || key == null || json.isNull(key)) {
			return null;
		}
		return json.optString(key);
	}

	public String getBodyString() {
		return new String(body, StandardCharsets.UTF_8);
	}

	public JSONObject getResponseJSONObject() {
		return json;
	}

	public byte[] getBody() {
		return body;
	}
}
