package com.sdk.commplatform.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;
import com.sdk.commplatform.widget.NdListBlankView;
import com.sdk.commplatform.widget.NdListViewFooter;

/**
 * A screen that is one paged list (consumes, system messages, goods): the rows come from the
 * subclass's layout, the pages from its request; the empty view and footer are the common ones.
 */
public abstract class NdPagedListContent<T> extends NdFrameInnerContent implements NdListViewWrapper<T> {
	private static final int ACT_LIST = 1;
	protected final NdListAdapter<PageList<T>, T> mAdapter = new NdListAdapter<PageList<T>, T>();
	protected final NdListPageRegWrapper<T> mPageReg = new NdListPageRegWrapper<T>();
	private ListView mListView;

	public NdPagedListContent(Context context) {
		super(context);
	}

	/** The layout of one row. */
	protected abstract int rowLayout();

	/** The text shown when there is no row. */
	protected abstract int noDataHint();

	/** Asks for one page; the answer goes to the callback given. */
	protected abstract void request(int pageIndex, int pageSize, CallbackListener<PageList<T>> callback);

	@Override
	protected View inflate(LayoutInflater inflater) {
		mListView = (ListView) inflater.inflate(R.layout.nd_listview_template, null, false);
		return mListView;
	}

	@Override
	protected void initView(View root) {
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		if (isNew) {
			mAdapter.init(getContext(), mListView, this, mPageReg);
			mAdapter.startToFillList();
		}
	}

	@Override
	public View getItemView(LayoutInflater inflater) {
		return inflater.inflate(rowLayout(), null);
	}

	@Override
	public NdListItemHolder initItemHolder(View row) {
		return new RowHolder(row);
	}

	@Override
	public void onItemDataLoading(NdListItemHolder holder) {
	}

	@Override
	public void onLoading(View emptyView) {
		((NdListBlankView) emptyView).setLoadingDefaultHint(R.color.nd_list_view_item_bg_1);
	}

	@Override
	public void onNoData(View emptyView, int responseCode) {
		((NdListBlankView) emptyView).setNoDataHint(noDataHint());
	}

	@Override
	public View onPrepareEmptyView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_blank_listview, null);
	}

	@Override
	public View onPrepareFooterView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_listview_footer_ext, null);
	}

	@Override
	public void onUpdateFooterView(View footerView, int curTotal, int maxTotal, boolean isBusy) {
		((NdListViewFooter) footerView).setBusy(isBusy);
	}

	@Override
	public void requestPage(int pageNo) {
		CallbackListener<PageList<T>> callback = new CallbackListener<PageList<T>>() {
			@Override
			public void callback(int responseCode, PageList<T> page) {
				remove(ACT_LIST);
				mAdapter.onUpdatePage(this, responseCode, page);
			}
		};
		add(ACT_LIST, callback, true);
		request(pageNo + 1, mPageReg.getPageSize(), callback);
	}

	/** A row: its view, whose children the subclass fills. */
	public static class RowHolder extends NdListItemHolder {
		public final View mRow;

		RowHolder(View row) {
			mRow = row;
		}
	}
}
