/*
 * Shows the system messages as a paged list whose rows each show a title, and opens a message's
 * detail on tap. The shared paged-list base does the list setup and calls request for each page;
 * this class only supplies the row layout, the empty hint, the server query and the row binding.
 */
package com.sdk.commplatform.message.views;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.entry.SysMsgInfo;
import com.sdk.commplatform.model.NdListItemHolder;
import com.sdk.commplatform.model.NdPagedListContent;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdUserListItem;

/** The system messages, page by page; a tapped one opens its detail (message 3019). */
public class ND3MessageMainView extends NdPagedListContent<SysMsgInfo> {
	public ND3MessageMainView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_sys_message_title);
		mIsContentScroll = false;
	}

	@Override
	protected int rowLayout() {
		return R.layout.nd_user_item;
	}

	@Override
	protected int noDataHint() {
		return R.string.nd_no_sys_message_tip;
	}

	@Override
	protected void request(int pageIndex, int pageSize, CallbackListener<PageList<SysMsgInfo>> callback) {
		Pagination pagination = new Pagination();
		pagination.setPageIndex(pageIndex);
		pagination.setPageSize(pageSize);
		// The page index comes in one-based from NdPagedListContent.requestPage, and the answer
		// goes straight to the base's callback.
		CommplatformSdk.getInstance().getAllSysMsgList(pagination, getContext(), callback);
	}

	@Override
	public void onItemDataReady(NdListItemHolder holder, SysMsgInfo msg) {
		// The holder is always a RowHolder, since the base's initItemHolder builds one for every
		// row.
		NdUserListItem row = (NdUserListItem) ((RowHolder) holder).mRow;
		row.mName.setText(msg.getTitle());
	}

	@Override
	public void onClickItem(SysMsgInfo info, NdListItemHolder holder) {
		// Only the message id is passed; the detail view fetches the title and content itself.
		ContentMessage msg = new ContentMessage(ConstantMessageId.NdSysMsgDetailNoActionView_Params);
		msg.put("msgId", info.getMsgId());
		UtilControlView.showView(ConstantView.NdSysMsgDetailNoActionView, msg);
	}
}
