package com.sdk.commplatform.entry;

import android.graphics.Bitmap;

/**
 * An icon image with its id, checksum and size; cached when it came from the local store.
 */
public class Icon {

	private String id;
	private Bitmap img;
	private String checkSum;
	private int dimension;
	private boolean cached;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Bitmap getImg() {
		return img;
	}

	public void setImg(Bitmap img) {
		this.img = img;
	}

	public String getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(String checkSum) {
		this.checkSum = checkSum;
	}

	public int getDimension() {
		return dimension;
	}

	public void setDimension(int dimension) {
		this.dimension = dimension;
	}

	public boolean isCached() {
		return cached;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public static final int AVATER_TYPE_CURRENT_LIST = 96;
}
