package com.sdk.commplatform.model;

/**
 * The paging of a list: how many rows one page request asks for.
 */
public class NdListPageRegWrapper<T> {

	public static final int DEFAULT_PAGE_SIZE = 10;

	public int getPageSize() {
		return DEFAULT_PAGE_SIZE;
	}
}
