package com.prinevia.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads channel icons from their URLs, scaled to a fixed width.
 */
public class ImageLoader extends ImageLoader2 {

	private final int width;

	public ImageLoader(Context context, int width) {
		super(context);
		this.width = width;
	}

	/**
	 * Null when the icon cannot be fetched or decoded.
	 */
	@Override
	protected Bitmap processBitmap(Object data) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(String.valueOf(data)).openConnection();
			try (InputStream in = connection.getInputStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null || bitmap.getWidth() == 0 || width <= 0) {
					return bitmap;
				}
				int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
				return Bitmap.createScaledBitmap(bitmap, width, height, true);
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
