package com.sdk.commplatform.model;

/** The paging rule of a list: how many rows one request asks for. */
public class NdListPageRegWrapper<T> {
	private static final int PAGE_SIZE = 10;

	public int getPageSize() {
		return PAGE_SIZE;
	}
}
