/*
 * Loads images into ImageViews off the UI thread. loadImage serves a memory-cache hit at once;
 * otherwise it puts an AsyncDrawable in the view that holds a weak link to a BitmapWorkerTask.
 * That task reads the disk cache, then calls processBitmap, stores the result in both caches and
 * fades it in. Because the view's drawable points to its current task, a new request for the same
 * view cancels the older one, and a finished task only draws into a view that still points to it.
 * Workers share pauseWork and exitTasksEarly with the UI thread, and cache upkeep runs on
 * CommandTask; until initCache is called, every load goes straight to processBitmap.
 */
package com.prinevia.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads bitmaps into ImageViews off the UI thread. It checks the memory cache first, then the disk
 * cache, then processBitmap, which loads channel icons from their URLs, scaled to a fixed width.
 */
public class ImageLoader {

	private ImageCacheConfig cache;// 图片的缓存策略
	private ImageCacheConfig.ImageCacheConfigBuilder cacheParams;// 图片缓存的一些参数
	private Bitmap loadingBitmap;

	private boolean fadeIn = true;
	/**
	 * Workers check this before the disk and network steps and again in onPostExecute; when it is
	 * true, finished tasks draw the text bitmap instead of their image.
	 */
	private boolean exitTasksEarly = false;

	/**
	 * Workers read this under pauseWorkLock and wait while it is true, until setPauseWork(false)
	 * or cancellation lets them go on.
	 */
	protected boolean pauseWork = false;
	private final Object pauseWorkLock = new Object();

	protected Resources resources;

	/**
	 * The width processBitmap scales to; zero or less keeps the fetched size.
	 */
	private final int width;

	public ImageLoader(Context context, int width) {
		resources = context.getResources();
		this.width = width;
	}

	/**
	 * String.valueOf(data) is the cache key, in both caches; null data leaves the view as it is.
	 */
	public void loadImage(Object data, ImageView imageView) {
		if (data == null) {
			return;
		}

		BitmapDrawable drawable = null;

		if (cache != null) {
			drawable = cache.getBitmapFromMemCache(String.valueOf(data));
		}

		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		} else if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(data, imageView);

			final AsyncDrawable asyncDrawable = new AsyncDrawable(resources, loadingBitmap, task);
			// CENTER is used for the placeholder; onPostExecute switches to FIT_CENTER for the
			// result.
			imageView.setScaleType(ScaleType.CENTER);
			imageView.setImageDrawable(asyncDrawable);
			// The thread pool lets several views load at once instead of waiting on AsyncTask's
			// serial default.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

	}

	/**
	 * Runs on a worker thread. A null result makes the view show the text bitmap from
	 * createTextBitmap. Null when the icon cannot be fetched or decoded.
	 */
	protected Bitmap processBitmap(Object data) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(String.valueOf(data)).openConnection();
			try (InputStream in = connection.getInputStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// A failed decode gives null, which leads to the text bitmap; a zero width guards
				// the division below.
				if (bitmap == null || bitmap.getWidth() == 0 || width <= 0) {
					return bitmap;
				}
				// The aspect ratio is kept, for example a 200x100 icon with width 64 becomes
				// 64x32; Math.max keeps very flat images at least one pixel high.
				int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
				return Bitmap.createScaledBitmap(bitmap, width, height, true);
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public void setLoadingImage(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(resources, resId);
	}

	/**
	 * The cache lives in a retained fragment, so loaders on the same FragmentManager share it;
	 * command 1 queues a flush on a worker thread.
	 */
	public void initCache(FragmentManager fm, ImageCacheConfig.ImageCacheConfigBuilder cacheParams) {
		this.cacheParams = cacheParams;
		cache = ImageCacheConfig.findOrCreateCache(fm, this.cacheParams);
		new CommandTask().execute(Integer.valueOf(1));
	}

	public void setFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	/**
	 * It also releases paused workers so they can see the flag and finish.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		setPauseWork(false);
	}

	protected ImageCacheConfig getImageCache() {
		return cache;
	}

	/**
	 * Returns true when the caller should start a new task; data is compared with equals.
	 */
	public static boolean cancelPotentialWork(Object data, ImageView imageView) {

		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final Object bitmapData = bitmapWorkerTask.data;
			// If bitmapData is not yet set or it differs from the new data
			if (bitmapData == null || !bitmapData.equals(data)) {
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress.
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * Null when the view holds no AsyncDrawable or its task has already been collected.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	class BitmapWorkerTask extends AsyncTask<Void, Void, BitmapDrawable> {
		private Object data;
		private final WeakReference<ImageView> imageViewRef;

		public BitmapWorkerTask(Object data, ImageView imageView) {
			this.data = data;
			imageViewRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected BitmapDrawable doInBackground(Void... params) {
			final String dataString = String.valueOf(data);
			Bitmap bitmap = null;
			BitmapDrawable drawable = null;

			// cancel(true) interrupts a waiting worker, and the loop then sees isCancelled and
			// leaves.
			synchronized (pauseWorkLock) {
				while (pauseWork && !isCancelled()) {
					try {
						pauseWorkLock.wait();
					} catch (final InterruptedException e) {
					}
				}
			}

			// Each stage is skipped once the task is cancelled, the view moves to another task or
			// is collected, or exitTasksEarly is set.
			if (cache != null && !isCancelled() && getAttachedImageView() != null && !exitTasksEarly) {
				bitmap = cache.getBitmapFromDiskCache(dataString);
			}

			if (bitmap == null && !isCancelled() && getAttachedImageView() != null && !exitTasksEarly) {
				bitmap = processBitmap(data);
			}

			if (bitmap != null) {
				if (PlatformUtils.hasManagedBitmaps()) {
					drawable = new BitmapDrawable(resources, bitmap);
				} else {
					drawable = new RecyclingBitmapDrawable(resources, bitmap);
				}

				if (cache != null) {
					// The bitmap is stored even if the task was cancelled in the meantime, and the
					// disk copy is written only if no file exists for the key.
					cache.addBitmapToCache(dataString, drawable);
				}
			}

			return drawable;
		}

		@Override
		protected void onPostExecute(BitmapDrawable value) {
			// A cancelled or exiting task still shows the text bitmap if the view is attached to
			// it.
			if (isCancelled() || exitTasksEarly) {
				value = null;
			}
			final ImageView imageView = getAttachedImageView();
			if (value != null && imageView != null) {
				imageView.setScaleType(ScaleType.FIT_CENTER);
				setImageWithFade(imageView, value);
			} else if (imageView != null) {
				Bitmap bitmapText = createTextBitmap(imageView);
				imageView.setImageBitmap(bitmapText);
			}
		}

		@Override
		protected void onCancelled(BitmapDrawable value) {
			super.onCancelled(value);
			// Wakes any workers still waiting on the pause lock.
			synchronized (pauseWorkLock) {
				pauseWorkLock.notifyAll();
			}
		}

		/**
		 * A recycled view that was given newer data points to another task, so this returns null
		 * and the stale result is dropped.
		 */
		private ImageView getAttachedImageView() {
			final ImageView imageView = imageViewRef.get();
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

			if (this == bitmapWorkerTask) {
				return imageView;
			}

			return null;
		}
	}

	/**
	 * The view's tag must be null or a PaymentChannel. A missing or empty label is drawn as
	 * "PRINEVIA". Any failure returns null, for example a zero width or height before layout.
	 */
	public static Bitmap createTextBitmap(ImageView imagView) {

		Resources res = imagView.getResources();
		// Before layout these are zero, createBitmap throws, and the catch returns null.
		int width = imagView.getWidth();
		int height = imagView.getHeight();

		String label = "";
		PaymentChannel paymentChannel = (PaymentChannel) imagView.getTag();
		if (paymentChannel != null) {

			label = paymentChannel.getLabel();
		}
		boolean bEmpty = TextUtils.isEmpty(label);
		Bitmap bitmap = null;
		try {

			if (bEmpty) {
				label = "PRINEVIA";
			}
			final float scale = res.getDisplayMetrics().density;
			float textSize = 12f;

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(0xffcbbca9);
			// At 12sp-like scaling, density 2 gives a 24px text size.
			textPaint.setTextSize((int) (textSize * scale));
			textPaint.setShadowLayer(1f, 0f, 1f, 0xFF444444);

			Rect bounds = new Rect();
			textPaint.getTextBounds(label, 0, label.length(), bounds);

			int textSplitIndex = -1;

			int textIntervalPx = 3;
			// A negative x means the label is wider than the bitmap, so it is drawn on two lines.
			int x = (bitmap.getWidth() - bounds.width()) / 2;
			int y = (bitmap.getHeight() + bounds.height()) / 2;

			if (x < 0) {

				Rect bounds1 = new Rect();
				Rect bounds2 = new Rect();

				// The split comes at the first space, else the first hyphen, else the middle; for
				// "Mobile Money" the index is 6, giving "Mobile" and " Money".
				textSplitIndex = label.indexOf(" ");

				if (textSplitIndex == -1) {
					textSplitIndex = label.indexOf("-");
				}

				if (textSplitIndex == -1) {
					textSplitIndex = label.length() / 2;
				}

				if (textSplitIndex != -1) {
					textPaint.getTextBounds(label, 0, textSplitIndex, bounds1);
					textPaint.getTextBounds(label, textSplitIndex, label.length(), bounds2);
				}

				int x1 = (bitmap.getWidth() - bounds1.width()) / 2;
				// Both lines sit around the centre; with height 100 and both line heights 20, y1
				// is 60-10=50 and y2 is 70, drawn at baselines 47 and 73.
				int y1 = (bitmap.getHeight() + bounds1.height()) / 2 - bounds1.height() / 2;

				int x2 = (bitmap.getWidth() - bounds2.width()) / 2;
				int y2 = bounds2.height() + y1 - 0;

				canvas.drawText(label.substring(0, textSplitIndex), x1, y1 - textIntervalPx, textPaint);
				canvas.drawText(label.substring(textSplitIndex, label.length()), x2, y2 + textIntervalPx,
						textPaint);
			} else {
				canvas.drawText(label, x, y, textPaint);
			}

		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * The placeholder ties a view to its task through a weak reference, so the view does not keep
	 * a finished task alive.
	 */
	static class AsyncDrawable extends BitmapDrawable {
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskRef;

		public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {

			super(res, bitmap);
			bitmapWorkerTaskRef = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskRef.get();
		}
	}

	private void setImageWithFade(ImageView imageView, Drawable drawable) {
		if (fadeIn) {
			// The image fades in from transparent over 200 ms, with the loading bitmap as the
			// background behind it.
			final TransitionDrawable td =
					new TransitionDrawable(new Drawable[] { new ColorDrawable(android.R.color.transparent),
							drawable });
			imageView.setBackgroundDrawable(new BitmapDrawable(resources, loadingBitmap));
			imageView.setImageDrawable(td);
			td.startTransition(200);
		} else {
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Clearing the flag wakes every worker waiting in doInBackground.
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (pauseWorkLock) {
			this.pauseWork = pauseWork;
			if (!this.pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	public void flushDiskCache() {
		if (cache != null) {
			cache.flush();
		}
	}

	public void closeDiskCache() {
		if (cache != null) {
			cache.close();
		}
	}

	protected void clearDiskCache() {
		if (cache != null) {
			cache.clearCache();
		}
	}

	/**
	 * Setting cache to null makes later loads skip both caches.
	 */
	protected void releaseDiskCache() {
		if (cache != null) {
			cache.release();
			cache = null;
		}
	}

	public void clearCacheAsync() {
		new CommandTask().execute(Integer.valueOf(2));
	}

	public void releaseCacheAsync() {
		new CommandTask().execute(Integer.valueOf(3));
	}

	/**
	 * execute uses AsyncTask's default executor, so on current platforms commands run one at a
	 * time in the order they were queued.
	 */
	public class CommandTask extends AsyncTask<Object, Void, Void> {

		protected CommandTask() {

		}

		@Override
		protected Void doInBackground(Object... params) {
			return executeCommand(params);
		}

		protected Void executeCommand(Object... params) {
			// 0 closes, 1 flushes, 2 clears and 3 releases the cache; other codes do nothing.
			switch ((Integer) params[0]) {

				case 0:
					closeDiskCache();
					break;
				case 1:
					flushDiskCache();
					break;
				case 2:
					clearDiskCache();
					break;
				case 3:
					releaseDiskCache();
					break;
				default:
					break;
			}
			return null;
		}

	}

}
