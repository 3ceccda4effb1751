/*
 * Lists the user's pay records on top of the paged list base class. It supplies the row layout, an
 * empty list hint and a request that asks the SDK for one page at a time, and it fills each row
 * and handles taps. A tap puts the record into a ConsumeDetail message and opens the detail view,
 * which reads and removes that message.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.entry.PayRecord;
import com.sdk.commplatform.model.NdListItemHolder;
import com.sdk.commplatform.model.NdPagedListContent;
import com.sdk.commplatform.r.R;

/** The consume records, page by page; a tapped one opens its detail (message 1001). */
public class NDMoreConsumesView extends NdPagedListContent<PayRecord> {
	public NDMoreConsumesView(Context context) {
		super(context);
	}

	public static void showViewFromSDK(Context ctx) {
		UtilControlView.showView(ctx, 4, ConstantView.MoreConsumesView, null);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_more_consumes_title);
		mIsContentScroll = false;
	}

	@Override
	protected int rowLayout() {
		return R.layout.nd_more_records_item;
	}

	@Override
	protected int noDataHint() {
		return R.string.nd_more_consumes_no_consume_tip;
	}

	@Override
	protected void request(int pageIndex, int pageSize, CallbackListener<PageList<PayRecord>> callback) {
		// The page index and size from the base class are copied into a Pagination unchanged; the
		// SDK answers through the callback the base class passed in.
		Pagination pagination = new Pagination();
		pagination.setPageIndex(pageIndex);
		pagination.setPageSize(pageSize);
		CommplatformSdk.getInstance().getPayRecord(pagination, getContext(), callback);
	}

	@Override
	public void onItemDataReady(NdListItemHolder holder, PayRecord record) {
		// The cast assumes every holder given here was built as a RowHolder; its four text views
		// are looked up by id on each fill.
		RowHolder row = (RowHolder) holder;
		((TextView) row.mRow.findViewById(R.id.nd_type_text)).setText(record.getProductName());
		((TextView) row.mRow.findViewById(R.id.nd_count_text)).setText(String.valueOf(record.getCount()));
		((TextView) row.mRow.findViewById(R.id.nd_money_text)).setText(String.valueOf(record.getPayWaktiGold()));
		((TextView) row.mRow.findViewById(R.id.nd_time_text)).setText(record.getTime());
	}

	@Override
	public void onClickItem(PayRecord record, NdListItemHolder holder) {
		ContentMessage msg = new ContentMessage(ConstantMessageId.ConsumeDetail);
		// Stored under the key "record", the same key the detail view reads it back from.
		msg.put("record", record);
		UtilControlView.showView(ConstantView.MoreConsumeDetailView, msg);
	}
}
