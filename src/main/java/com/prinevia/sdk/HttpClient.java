/*
 * Every public call funnels into send, which opens a new HttpURLConnection with 15-second connect
 * and read timeouts, writes a body only when one is given, and reads the whole reply as UTF-8. A
 * null body means a GET; any body, even an empty one, turns the request into a POST with a UTF-8
 * content type. Failures propagate as IOException, including error statuses that getInputStream
 * reports.
 */
package com.prinevia.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The SDK's HTTP calls: a GET, a JSON POST and a form POST, each giving the reply body.
 */
public class HttpClient {

	private static final int TIMEOUT_MILLIS = 15000;
	private static HttpClient instance;

	/**
	 * Creates the single instance lazily; synchronized so two threads cannot each build one.
	 */
	public static synchronized HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	public String get(String url) throws IOException {
		return send(url, null, null, null);
	}

	public String post(Context context, String url, String body) throws IOException {
		// The body is written as given, so it must already be serialized JSON.
		return send(url, "application/json", body, null);
	}

	/**
	 * The parameters go as a form; the client id goes in the clientId header.
	 */
	public String post(String clientId, String url, List<NameValuePair> params) throws IOException {
		// Pairs are joined as name=value with '&', each URL-encoded in UTF-8, and a null value
		// becomes empty: (a, null) and (b, "x y") give "a=&b=x+y".
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		return send(url, "application/x-www-form-urlencoded", form.toString(), clientId);
	}

	private String send(String url, String contentType, String body, String clientId) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			// Only the form post passes a client id; get and the JSON post leave the header off.
			if (clientId != null) {
				connection.setRequestProperty("clientId", clientId);
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Copies in 4 KB chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) > 0; ) {
					reply.write(buffer, 0, n);
				}
				return reply.toString("UTF-8");
			}
		} finally {
			// Runs on success and on failure alike, so every connection is released.
			connection.disconnect();
		}
	}
}
