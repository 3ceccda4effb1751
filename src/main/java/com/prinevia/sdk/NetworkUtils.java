/*
 * Static helpers for connectivity checks and simple file I/O. The network methods ask
 * ConnectivityManager for the active network, and isWifiConnected combines the other two checks.
 * writeToFile appends text on a new thread and returns at once, while readFile reads on the
 * caller's thread.
 */
package com.prinevia.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public final class NetworkUtils {

	/**
	 * Returns true only when an active network exists and is connected or connecting; no active
	 * network gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}

	/**
	 * 获取当前网络信息
	 */
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	/**
	 * 判断wifi网络是否连接状态
	 */
	public static boolean isWifiConnected(Context context) {
		// isNetworkAvailable is checked first, so info is not null when its type is read. Mobile
		// or other network types leave the result false.
		boolean wifiConnected = false;
		NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
		if (NetworkUtils.isNetworkAvailable(context)) {
			if (ConnectivityManager.TYPE_WIFI == info.getType()) {
				wifiConnected = true;
			}
		}
		return wifiConnected;
	}

	/**
	 * Appends content to the file at path on a background thread. A null or empty content or path
	 * returns without starting a thread. The caller gets no result or error, since failures are
	 * only printed.
	 */
	public static void writeToFile(final String content, final String path) {
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(path)) {
			return;
		}

		Thread thread = new Thread() {

			@Override
			public void run() {

				File file = new File(path);
				FileOutputStream fos = null;
				try {
					// Creates the file if it is missing; the stream is then opened in append mode,
					// so earlier content is kept.
					file.createNewFile();
					fos = new FileOutputStream(file, true);
					fos.write(content.getBytes());
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						fos = null;
					}
				}

			}
		};
		thread.start();

	}

	public static String readFile(String filePath) throws IOException {
		File f = new File(filePath);
		String content = null;

		// A missing path or a directory returns null rather than throwing.
		if (f.exists() && !f.isDirectory()) {
			BufferedReader reader = null;
			StringBuffer buffer = new StringBuffer();
			try {
				reader = new BufferedReader(new FileReader(f));
				String line = reader.readLine();
				while (line != null) {
					// Lines are joined without separators, so a file holding "a", newline, "b"
					// comes back as "ab".
					buffer.append(line);
					line = reader.readLine();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// The failure is rethrown as a new IOException that carries only the original
				// message.
				throw new IOException(e.getMessage());
			} finally {

				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
			content = buffer.toString();

		}

		return content;
	}

}
