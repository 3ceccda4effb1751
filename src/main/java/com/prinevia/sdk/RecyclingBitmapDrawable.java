/*
 * Counts users of its bitmap with setInUse and recycles the bitmap once the use count and pin
 * count are both at or below zero, recycling is enabled, and the bitmap is non-null and not yet
 * recycled.
 */
package com.prinevia.sdk;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {
	
	private int referenceCount;
	private int pinCount;
	private boolean recycleEnabled;

	public RecyclingBitmapDrawable(Resources resources, Bitmap bitmap) {
		super(resources, bitmap);
		referenceCount = 0;
		pinCount = 0;
	}
	
	/**
	 * Each true call raises the count and each false call lowers it. The check runs after every
	 * change.
	 */
	public void setInUse(boolean inused) {
		synchronized (this) {
			if (inused)
				referenceCount++;
			else
				referenceCount--;
		}
		recycleIfUnused();
	}

	private synchronized void recycleIfUnused() {
		if (referenceCount <= 0 && pinCount<=0 && recycleEnabled && hasValidBitmap()) {
			getBitmap().recycle();
		}
	}

	private synchronized boolean hasValidBitmap() {
		Bitmap bitmap = getBitmap();
		return bitmap != null && !bitmap.isRecycled();
	}
	
}
