package com.sdk.commplatform.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.sdk.commplatform.entry.Icon;

/** Downloads an image on a worker thread and reports it, as an Icon, on the main thread. */
public class ImageDownload {
	public interface Callback {
		void callback(int code, Icon icon);
	}

	private final Callback mCallback;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageDownload(Callback callback) {
		mCallback = callback;
	}

	public void downbinfile(final String id, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					byte[] data = out.toByteArray();
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap image = bitmap;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (image == null) {
							mCallback.callback(-2, null);
							return;
						}
						Icon icon = new Icon();
						icon.setImg(image);
						icon.setId(id);
						mCallback.callback(0, icon);
					}
				});
			}
		}).start();
	}
}
