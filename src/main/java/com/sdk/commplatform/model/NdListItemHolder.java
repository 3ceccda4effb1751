package com.sdk.commplatform.model;

/**
 * What a list row shows, bound to the row's position.
 */
public class NdListItemHolder {

	private int position;

	public int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}
}
