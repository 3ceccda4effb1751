package com.sdk.commplatform.entry;

import java.util.List;

/**
 * One page of a list the server holds: the rows, the page asked for and the total row count.
 */
public class PageList<T> {

	private List<T> list;
	private Pagination pagination;
	private int totalCount;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public Pagination getPagination() {
		return pagination;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
