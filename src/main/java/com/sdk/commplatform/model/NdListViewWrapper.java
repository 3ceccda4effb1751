package com.sdk.commplatform.model;

import android.view.LayoutInflater;
import android.view.View;

/**
 * The screen side of a paged list (NdListAdapter): its rows, its empty and footer views, and its page requests.
 */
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

	/** Asks for the page pageNo (from 0); the answer comes back through NdListAdapter.onUpdatePage. */
	void requestPage(int pageNo);
}
