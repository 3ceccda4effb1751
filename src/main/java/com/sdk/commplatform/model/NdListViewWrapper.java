package com.sdk.commplatform.model;

import android.view.LayoutInflater;
import android.view.View;

/** What a paged list screen gives its NdListAdapter: rows, the empty and footer views, pages. */
public interface NdListViewWrapper<T> {
	View getItemView(LayoutInflater inflater);

	NdListItemHolder initItemHolder(View row);

	void onClickItem(T data, NdListItemHolder holder);

	void onItemDataLoading(NdListItemHolder holder);

	void onItemDataReady(NdListItemHolder holder, T data);

	void onLoading(View emptyView);

	void onNoData(View emptyView, int responseCode);

	View onPrepareEmptyView(LayoutInflater inflater);

	View onPrepareFooterView(LayoutInflater inflater);

	void onUpdateFooterView(View footerView, int curTotal, int maxTotal, boolean isBusy);

	/** Asks for the page pageNo (0-based); the answer comes back through onUpdatePage. */
	void requestPage(int pageNo);
}
