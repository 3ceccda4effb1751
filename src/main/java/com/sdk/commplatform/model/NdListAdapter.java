package com.sdk.commplatform.model;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.entry.PageList;

/**
 * A list filled page by page: the first page on startToFillList, the next when the footer is
 * tapped while rows remain; the empty view tells loading and no data apart.
 */
public class NdListAdapter<P extends PageList<T>, T> extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final ArrayList<T> mItems = new ArrayList<T>();
	private LayoutInflater mInflater;
	private NdListViewWrapper<T> mWrapper;
	private View mEmptyView;
	private View mFooterView;
	private int mMaxTotal;
	private int mNextPage;
	private boolean mBusy;
	private int mGeneration;
	private int mRequested;

	public void init(Context ctx, ListView listView, NdListViewWrapper<T> wrapper, NdListPageRegWrapper<T> pageReg) {
		mInflater = LayoutInflater.from(ctx);
		mWrapper = wrapper;
		mEmptyView = wrapper.onPrepareEmptyView(mInflater);
		mFooterView = wrapper.onPrepareFooterView(mInflater);
		listView.addFooterView(mEmptyView, null, false);
		listView.addFooterView(mFooterView, null, true);
		listView.setAdapter(this);
		listView.setOnItemClickListener(this);
	}

	public void startToFillList() {
		mItems.clear();
		mMaxTotal = 0;
		mNextPage = 0;
		mBusy = false;
		mGeneration++;
		notifyDataSetChanged();
		requestNext();
	}

	public void reLoad() {
		startToFillList();
	}

	private void requestNext() {
		if (mBusy) {
			return;
		}
		mBusy = true;
		if (mItems.isEmpty()) {
			mEmptyView.setVisibility(View.VISIBLE);
			mWrapper.onLoading(mEmptyView);
		}
		mWrapper.onUpdateFooterView(mFooterView, mItems.size(), mMaxTotal, true);
		mRequested = mGeneration;
		mWrapper.requestPage(mNextPage);
	}

	/** The answer to requestPage: the rows are appended, or the empty view tells why none. */
	public void onUpdatePage(CallbackListener<?> callback, int code, P page) {
		if (callback != null && callback.isDestroy() || mRequested != mGeneration) {
			return;
		}
		mBusy = false;
		if (code == 0 && page != null) {
			List<T> list = page.getList();
			if (list != null) {
				mItems.addAll(list);
			}
			mMaxTotal = page.getTotalCount();
			mNextPage++;
		}
		if (mItems.isEmpty()) {
			mWrapper.onNoData(mEmptyView, code);
		} else {
			mEmptyView.setVisibility(View.GONE);
		}
		mWrapper.onUpdateFooterView(mFooterView, mItems.size(), mMaxTotal, false);
		mFooterView.setVisibility(mItems.size() < mMaxTotal ? View.VISIBLE : View.GONE);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NdListItemHolder holder;
		if (convertView == null) {
			convertView = mWrapper.getItemView(mInflater);
			holder = mWrapper.initItemHolder(convertView);
			convertView.setTag(holder);
			mWrapper.onItemDataLoading(holder);
		} else {
			holder = (NdListItemHolder) convertView.getTag();
		}
		holder.setPosition(position);
		mWrapper.onItemDataReady(holder, mItems.get(position));
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < mItems.size()) {
			mWrapper.onClickItem(mItems.get(position), (NdListItemHolder) view.getTag());
		} else if (view == mFooterView && mItems.size() < mMaxTotal) {
			requestNext();
		}
	}
}
