package com.prinevia.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

import com.prinevia.paysdk.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A memory cache of drawables over a disk cache of compressed bitmaps, one file per key. The cache
 * is kept in a retained fragment, so it outlives the activity being recreated.
 */
public class ImageCacheConfig {

	private static final String TAG = ImageCacheConfig.class.getName();

	private final ImageCacheConfigBuilder params;
	private final LruCache<String, BitmapDrawable> memCache;
	private boolean diskOpen = true;

	private ImageCacheConfig(ImageCacheConfigBuilder params) {
		this.params = params;
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 * params.memCacheSizePercent);
		memCache = new LruCache<String, BitmapDrawable>(Math.max(1, maxKb)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				Bitmap bitmap = value.getBitmap();
				return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
			}
		};
	}

	public static ImageCacheConfig findOrCreateCache(FragmentManager fm, ImageCacheConfigBuilder params) {
		RetainFragment fragment = (RetainFragment) fm.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new RetainFragment();
			fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
		}
		if (fragment.cache == null) {
			fragment.cache = new ImageCacheConfig(params);
		}
		return fragment.cache;
	}

	public BitmapDrawable getBitmapFromMemCache(String key) {
		return memCache.get(key);
	}

	public synchronized Bitmap getBitmapFromDiskCache(String key) {
		File file = diskFile(key);
		if (!diskOpen || !file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public void addBitmapToCache(String key, BitmapDrawable drawable) {
		memCache.put(key, drawable);
		synchronized (this) {
			File file = diskFile(key);
			if (!diskOpen || file.exists()) {
				return;
			}
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				drawable.getBitmap().compress(params.compressFormat, 100, out);
			} catch (IOException e) {
				file.delete();
			}
		}
	}

	/**
	 * Entries are written whole as they are added, so nothing is left to write.
	 */
	public synchronized void flush() {
	}

	public synchronized void close() {
		diskOpen = false;
	}

	public synchronized void clearCache() {
		memCache.evictAll();
		File[] files = params.diskCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	public synchronized void release() {
		memCache.evictAll();
		close();
	}

	private File diskFile(String key) {
		return new File(params.diskCacheDir, Utils.md5(key));
	}

	/**
	 * The cache's settings: its folder under the app's cache folder, the format of the files, and
	 * the share of the heap the memory cache may take.
	 */
	public static class ImageCacheConfigBuilder {
		public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
		private float memCacheSizePercent = 0.1f;
		private final File diskCacheDir;

		public ImageCacheConfigBuilder(Context context, String dirName) {
			diskCacheDir = new File(context.getCacheDir(), dirName);
		}

		public void setMemCacheSizePercent(float percent) {
			memCacheSizePercent = percent;
		}
	}

	public static class RetainFragment extends Fragment {
		private ImageCacheConfig cache;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}
	}
}
