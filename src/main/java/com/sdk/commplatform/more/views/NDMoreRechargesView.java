/*
 * Shows a paged list of the user's recharge records, optionally narrowed to one year and month. On
 * first creation _initContent binds the list adapter to this view and to a page-register data
 * model. The adapter then calls back here: requestPage fetches a page from the SDK and hands the
 * result back to the adapter, and the item, empty-view and footer hooks draw what it holds. The
 * title-bar right button opens a month picker, and its choice goes through queryMonth, which
 * reloads the adapter only when the year or month changed.
 */
package com.sdk.commplatform.more.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.entry.ReChargingRecord;
import com.sdk.commplatform.model.NdListAdapter;
import com.sdk.commplatform.model.NdListItemHolder;
import com.sdk.commplatform.model.NdListPageRegWrapper;
import com.sdk.commplatform.model.NdListViewWrapper;
import com.sdk.commplatform.model.NdRechargeListDataWrapper;
import com.sdk.commplatform.model.NdRechargeListItemHolder;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.ND2UIUtil;
import com.sdk.commplatform.widget.NdFrameInnerContent;
import com.sdk.commplatform.widget.NdListBlankView;
import com.sdk.commplatform.widget.NdListViewFooter;
import com.sdk.commplatform.widget.NdRechargeListItem;

import java.text.DecimalFormat;
import java.util.Vector;

public class NDMoreRechargesView extends NdFrameInnerContent implements NdListViewWrapper<ReChargingRecord> {
	private static final String TAG = "NDMoreRechargesView";
	private static final int ACT_LIST = 1;
	
	private ListView mListView;
	
	private NdListAdapter<PageList<ReChargingRecord>, ReChargingRecord> mAdapter = new NdListAdapter<PageList<ReChargingRecord>, ReChargingRecord>();
	private NdListPageRegWrapper<ReChargingRecord> mDataMode = new NdListPageRegWrapper<ReChargingRecord>();
	
	protected DecimalFormat fmt = new DecimalFormat("0.00");
	
	/**
	 * The year and a 0-based month, as used by the month picker. Both start at -1, and requestPage
	 * passes -1 to the SDK unchanged.
	 */
	protected int mQueryYear = -1;
	protected int mQueryMonth = -1;
	
	public NDMoreRechargesView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_more_recharges_title);
		
		mRightBtnEnable = true;
		mRightBtnTxt = getContext().getString(R.string.nd_more_recharges_button_right);
		mRightAction = new RightButtonListener();
		
		mIsBottomBarEnable = false;
		mIsContentScroll = false;
	}
	
	@Override
	protected View inflate(LayoutInflater inflater) {
		mListView = (ListView) inflater.inflate(R.layout.nd_listview_template, null, false);
		return mListView;
	}
	
	@Override
	protected void initView(View v) {
		
	}

	@Override
	protected void _initContent(boolean isNew, int fromVId) {
		if (isNew) {
			// The adapter must be initialised before startToFillList. Doing both only when isNew
			// means a revisited view keeps the pages it already loaded.
			mAdapter.init(super.getContext(), mListView, this, mDataMode);
			mAdapter.startToFillList();
		}
	}

	@Override
	public View getItemView(LayoutInflater inflater) {
		return new NdRechargeListItem(getContext());
	}
	
	@Override
	public NdListItemHolder initItemHolder(View row) {
		NdListItemHolder holder = new NdRechargeListItemHolder((NdRechargeListItem) row, new NdRechargeListDataWrapper());
		
		return holder;
	}

	@Override
	public void onClickItem(ReChargingRecord data, NdListItemHolder holder) {
		ContentMessage message = new ContentMessage(ConstantMessageId.RechargeDetail);
		message.put("record", data);
		
		UtilControlView.showView(ConstantView.MoreRechargeDetailView, message);
	}

	@Override
	public void onItemDataLoading(NdListItemHolder holder) {
		NdRechargeListItemHolder item = (NdRechargeListItemHolder) holder;
		item.loading();
	}

	@Override
	public void onItemDataReady(NdListItemHolder holder, ReChargingRecord data) {
		NdRechargeListItemHolder item = (NdRechargeListItemHolder) holder;
		// Rows alternate between two background colours by position parity. Positions 0 and 2 get
		// colour 1, and positions 1 and 3 get colour 2.
		if (item.getPosition() % 2 == 0) {
			item.mControl.setBackgroundColor(getContext().getResources().getColor(R.color.nd_records_time_bg_color_1));
		}
		else {
			item.mControl.setBackgroundColor(getContext().getResources().getColor(R.color.nd_records_time_bg_color_2));
		}
		
		item.load(data);
	}

	@Override
	public void onLoading(View emptyView) {
		NdListBlankView v = (NdListBlankView) emptyView;
		v.setLoadingDefaultHint(R.color.nd_list_view_item_bg_1);
	}

	@Override
	public void onNoData(View emptyView, int responseCode) {
		NdListBlankView v = (NdListBlankView) emptyView;
		v.setNoDataHint(R.string.nd_more_recharges_no_recharge_tip);
	}

	@Override
	public View onPrepareEmptyView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_blank_listview, null);
	}

	@Override
	public View onPrepareFooterView(LayoutInflater inflater) {
		return (NdListViewFooter) inflater.inflate(R.layout.nd_listview_footer_ext, null);
	}

	@Override
	public void onUpdateFooterView(View footerView, int curTotal,
			int maxTotal, boolean isBusy) {
		((NdListViewFooter) footerView).setBusy(isBusy);
	}

	@Override
	public void requestPage(int pageNo) {
		CallbackListener<PageList<ReChargingRecord>> callback = new CallbackListener<PageList<ReChargingRecord>>() {

			@Override
			public void callback(int responseCode, PageList<ReChargingRecord> t) {
				mAdapter.onUpdatePage(this, responseCode, t);
			}
			
		};
		// The callback is registered with the frame under ACT_LIST before the SDK request is made
		// with that same callback.
		add(ACT_LIST, callback, true);
		
		Pagination pagination = new Pagination();
		// The adapter's page number is offset by one for the SDK's page index, so page 0 is
		// requested as index 1.
		pagination.setPageIndex(pageNo + 1);
		pagination.setPageSize(mDataMode.getPageSize());
		
		CommplatformSdk sdk = CommplatformSdk.getInstance();
		// The stored 0-based month is sent 1-based, so a stored 4 goes out as 5, while the initial
		// -1 is sent as -1.
		sdk.getReChargingRecords(pagination, mQueryYear, mQueryMonth < 0 ? mQueryMonth : mQueryMonth + 1, getContext(), callback);
	}
	
	public void queryMonth(int aYear, int aMonth) {
		// Choosing the month that is already shown does nothing. Any change stores the new values
		// and makes the adapter reload from its first page via requestPage.
		if ( aYear != mQueryYear || aMonth != mQueryMonth )
		{
			mQueryYear = aYear;
			mQueryMonth = aMonth;
			mAdapter.reLoad();
		}
	}
	
	public int getYear()
	{
		return mQueryYear;
	}
	
	public int getMonth()
	{
		return mQueryMonth;
	}
	
	private class RightButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Builds six labels, starting at the server's current month and going back one month
			// per entry, with the year rolling back after month 0. For example, server month 1 of
			// year Y yields Y/2, Y/1, Y-1/12, Y-1/11, Y-1/10 and Y-1/9.
			final int QUERY_COUNT = 6;
			
			int currentYear = NDMoreRechargesView.this.getYear();
			int currentMonth = NDMoreRechargesView.this.getMonth();
			
			int serverYear = ND2UIUtil.getServerYear();
			int serverMonth = ND2UIUtil.getServerMonth();
			
			// Marks which entry matches the month now shown so the dialog preselects it. If no
			// entry matches, including the initial -1/-1, the first entry is preselected.
			int index = 0;
			int year = serverYear;
			int month = serverMonth;
			
			Vector<String> mStrings = new Vector<String>();
			
			for (int i = 0; i < QUERY_COUNT; i++) {
				mStrings.add(getContext().getString(R.string.nd_more_recharges_month_records_view_by_format,
						year, month + 1));
				
				if (currentYear == year && currentMonth == month) {
					index = i;
				}
				
				month--;
				if (month < 0) {
					year--;
					month = 11;
				}
			}
			
		    AlertDialog.Builder builder = new AlertDialog.Builder(NDMoreRechargesView.this.getContext());
		    builder = builder.setSingleChoiceItems(
		    		mStrings.toArray(new CharSequence[mStrings.size()])
		    		, index, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int item) {
		   					// Turns the chosen row back into a year and a 0-based month, mirroring
		   					// how the labels were built. With server month 1 and row 3, the month
		   					// is -2, which wraps to 10 in the previous year.
		   					int month = serverMonth - item;
		   					int year = serverYear;
		   					
		   					while (month < 0) {
		   						month += 12;
		   						year--;
		   					}
		   					
		   					NDMoreRechargesView.this.queryMonth(year, month);
		                   	dialog.cancel();
		               }
		           });
		    
		    // Cancel closes the dialog without changing the query. The dialog is also set so that
		    // touching outside it does not dismiss it.
		    builder.setNegativeButton(R.string.nd_more_recharges_month_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int item) {
					dialog.cancel();
				}
		    	
		    })
		    	.show().setCanceledOnTouchOutside(false);
		}
		
	}
	
	/**
	 * Opens this view through the control center from outside an existing frame, passing no
	 * message.
	 */
	public static void showViewFromSDK(Context ctx) {
		UtilControlView.showView(ctx, 4, ConstantView.MoreRechargesView, null);
	}
}
