package com.sdk.commplatform.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.entry.PageList;

import java.util.ArrayList;
import java.util.List;

/**
 * A list filled page by page from the server: the first page is asked for on start, the next one when the user
 * scrolls to the end while rows are missing. Each answer (onUpdatePage) adds its rows; a failed first page shows the
 * no-data view. An answer whose listener was destroyed is dropped.
 */
public class NdListAdapter<P extends PageList<T>, T> extends BaseAdapter {

	private Context ctx;
	private ListView listView;
	private NdListViewWrapper<T> wrapper;
	private View emptyView;
	private View footerView;
	private final List<T> rows = new ArrayList<T>();
	private int maxTotal = -1;
	private int pagesLoaded;
	private boolean busy;

	public void init(Context ctx, ListView listView, NdListViewWrapper<T> wrapper, NdListPageRegWrapper<T> paging) {
		this.ctx = ctx;
		this.listView = listView;
		this.wrapper = wrapper;
		LayoutInflater inflater = LayoutInflater.from(ctx);
		emptyView = wrapper.onPrepareEmptyView(inflater);
		footerView = wrapper.onPrepareFooterView(inflater);
		if (emptyView != null) {
			if (listView.getParent() instanceof ViewGroup) {
				((ViewGroup) listView.getParent()).addView(emptyView);
			}
			listView.setEmptyView(emptyView);
		}
		if (footerView != null) {
			listView.addFooterView(footerView, null, false);
		}
		listView.setAdapter(this);
		listView.setOnItemClickListener((parent, view, position, id) -> {
			if (position < rows.size()) {
				wrapper.onClickItem(rows.get(position), (NdListItemHolder) view.getTag());
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (first + visible >= total && hasMore() && !busy) {
					requestNext();
				}
			}
		});
	}

	public void startToFillList() {
		if (emptyView != null) {
			wrapper.onLoading(emptyView);
		}
		requestNext();
	}

	/** Drops the rows and fills the list again from the first page. */
	public void reLoad() {
		rows.clear();
		maxTotal = -1;
		pagesLoaded = 0;
		busy = false;
		notifyDataSetChanged();
		startToFillList();
	}

	private boolean hasMore() {
		return maxTotal < 0 || rows.size() < maxTotal;
	}

	private void requestNext() {
		busy = true;
		updateFooter();
		wrapper.requestPage(pagesLoaded);
	}

	/** The answer to the page request that cb belongs to. */
	public void onUpdatePage(CallbackListener<?> cb, int code, P page) {
		if (cb != null && cb.isDestroy()) {
			return;
		}
		busy = false;
		if (code == 0 && page != null) {
			pagesLoaded++;
			if (page.getList() != null) {
				rows.addAll(page.getList());
			}
			maxTotal = page.getTotalCount();
			if (page.getList() == null || page.getList().isEmpty()) {
				maxTotal = rows.size();
			}
			notifyDataSetChanged();
		} else {
			maxTotal = rows.size();
		}
		if (rows.isEmpty() && emptyView != null) {
			wrapper.onNoData(emptyView, code);
		}
		updateFooter();
	}

	private void updateFooter() {
		if (footerView != null) {
			wrapper.onUpdateFooterView(footerView, rows.size(), maxTotal, busy);
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public T getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = wrapper.getItemView(LayoutInflater.from(ctx));
			row.setTag(wrapper.initItemHolder(row));
		}
		NdListItemHolder holder = (NdListItemHolder) row.getTag();
		holder.setPosition(position);
		wrapper.onItemDataLoading(holder);
		wrapper.onItemDataReady(holder, rows.get(position));
		return row;
	}
}
