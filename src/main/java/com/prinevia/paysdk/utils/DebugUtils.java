/*
 * Static debug helpers. startDebug, writeLog and finishDebug share one static FileWriter that
 * appends timestamped lines to a log file on external storage. v, d, i, w and e take a tag and
 * message and return -1 without writing anything. printStackTrace renders a Throwable's stack
 * trace to a String.
 */
package com.prinevia.paysdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugUtils {
	private static FileWriter fileWriter;
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd_HH:mm:ss", Locale.US);

	/**
	 * Appends to debug.log in a PrineViaSdk folder on external storage, writing a separator line
	 * first. If storage is not mounted, nothing is opened.
	 */
	public static void startDebug() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			String folder = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "PrineViaSdk" + File.separator;
			File dir = new File(folder);
			if (dir != null && !dir.exists()) {
				dir.mkdir();
			}
			File file = new File(folder + "debug.log");

			try {
				// Closes any writer left from an earlier call before opening a new one in append
				// mode.
				finishDebug();
				fileWriter = new FileWriter(file, true);
				writeLog("-------------", "---------------------------------------");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Synchronized so lines from different threads don't interleave and the shared
	 * SimpleDateFormat is used by one thread at a time. Each line is "yyyy-MM-dd_HH:mm:ss TAG
	 * message" followed by CRLF and is flushed immediately.
	 */
	private synchronized static void writeLog(String TAG, String message) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			// Opens the file lazily on the first write.
			if (fileWriter == null) {
				startDebug();
			}
			try {
				fileWriter.append(dateFormat.format(new Date()));
				fileWriter.append(" ");
				fileWriter.append(TAG);
				fileWriter.append(" ");
				fileWriter.append(message);
				fileWriter.append("\r\n");
				fileWriter.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void finishDebug() {
		if (fileWriter != null) {
			try {
				fileWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static int v(String tag, String msg) {
		return -1;
	}

	public static int d(String tag, String msg) {
		return -1;
	}

	public static int i(String tag, String msg) {
		return -1;
	}

	public static int w(String tag, String msg) {
		return -1;
	}

	public static int e(String tag, String msg) {
		return -1;
	}

	public static String printStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
