package com.sdk.commplatform.model;

/** The views of one list row, and the row's position. */
public class NdListItemHolder {
	private int mPosition;

	public int getPosition() {
		return mPosition;
	}

	void setPosition(int position) {
		mPosition = position;
	}
}
