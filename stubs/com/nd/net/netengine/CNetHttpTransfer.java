/*
 * Stand-in for the outside net engine library com.nd.net.netengine (not served by any registry): asynchronous HTTP
 * POST and GET over HttpURLConnection. Each transfer gets an id; its outcome reaches the MessageHandler's listeners
 * on that handler's looper: a failed connection as onBuildConnect(id, -1); the HTTP status as onHTTPStatus; a
 * failed read as onProcessError(id, -2, e); a status outside 2xx, when no status listener is set, as
 * onProcessError(id, status, e); otherwise the body goes into the BufferData and onProcessComplete(id, 0) follows.
 */
package com.nd.net.netengine;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class CNetHttpTransfer {

	public static final int ERR_CONNECT = -1;
	public static final int ERR_TRANSFER = -2;
	private static final int TIMEOUT_MS = 15000;

	private static CNetHttpTransfer instance;

	private final AtomicInteger nextId = new AtomicInteger(1);
	private final Map<Integer, Future<?>> transfers = new ConcurrentHashMap<Integer, Future<?>>();
	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "netengine");
		t.setDaemon(true);
		return t;
	});
	private volatile boolean useCaches = true;

	public static synchronized CNetHttpTransfer getInstance() {
		if (instance == null) {
			instance = new CNetHttpTransfer();
		}
		return instance;
	}

	public void setCacheHeaderFields(boolean cache) {
		useCaches = cache;
	}

	/** POSTs postData (none when null) to url; the extra request headers may be null. */
	public int netPostGetData(String url, byte[] postData, BufferData out, Map<String, String> headers,
			MessageHandler h, Context c) {
		return start(url, postData == null ? new byte[0] : postData, out, headers, h);
	}

	/** GETs url; the extra request headers may be null. */
	public int netGetData(String url, BufferData out, Map<String, String> headers, MessageHandler h, Context c) {
		return start(url, null, out, headers, h);
	}

	/** Frees the transfer, stopping it if it still runs. */
	public void netCancelTransfer(int reqId, MessageHandler h) {
		Future<?> f = transfers.remove(reqId);
		if (f != null) {
			f.cancel(true);
		}
	}

	private int start(String url, byte[] postData, BufferData out, Map<String, String> headers, MessageHandler h) {
		int id = nextId.getAndIncrement();
		transfers.put(id, executor.submit(() -> transfer(id, url, postData, out, headers, h)));
		return id;
	}

	private void transfer(int id, String url, byte[] postData, BufferData out, Map<String, String> headers,
			MessageHandler h) {
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(useCaches);
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			if (postData != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(postData.length);
			}
			conn.connect();
		} catch (IOException | RuntimeException e) {
			h.report(MessageHandler.BUILD_CONNECT, id, ERR_CONNECT, e);
			return;
		}
		try {
			if (postData != null) {
				try (OutputStream os = conn.getOutputStream()) {
					os.write(postData);
				}
			}
			int status = conn.getResponseCode();
			h.report(MessageHandler.BUILD_CONNECT, id, 0, null);
			h.report(MessageHandler.HTTP_STATUS, id, status, null);
			if (status / 100 != 2) {
				if (!h.hasStatusListener()) {
					h.report(MessageHandler.PROCESS_ERROR, id, status, new IOException("HTTP status " + status));
				}
				return;
			}
			try (InputStream in = conn.getInputStream()) {
				out.setByteBuffer(in.readAllBytes());
			}
			h.report(MessageHandler.PROCESS_COMPLETE, id, 0, null);
		} catch (IOException | RuntimeException e) {
			h.report(MessageHandler.PROCESS_ERROR, id, ERR_TRANSFER, e);
		} finally {
			conn.disconnect();
		}
	}
}
