/*
 * Requests one page of system messages with act 421 from Constant.mpUrl, sending the page index
 * and size. The reply's MsgList becomes a PageList of SysMsgInfo, each holding only its MsgId and
 * Title.
 */
package com.sdk.commplatform.term2.messageact;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.entry.SysMsgInfo;
import com.sdk.commplatform.util.HashParam;

/**
 * 公告列表: one page of system messages; ND2SysMsgAct fetches one message in full.
 */
public class ND2SysMsgListAct extends RequestAct<PageList<SysMsgInfo>> {

	private final short ACT = 421;
	private Pagination pagination;

	public int req(Pagination pagination, Context ctx,
			CallbackListener<PageList<SysMsgInfo>> callbackListener) {
		// Kept so saveResponse can give readPage the same index and size that were sent; calling
		// req again on this object replaces it.
		this.pagination = pagination;
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("PageNo", String.valueOf(pagination.getPageIndex()));
		param.putParam("PageSize", String.valueOf(pagination.getPageSize()));
		return send(ACT, Constant.mpUrl, (byte) 0, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		// The callback gets code 0 here rather than getResultCode().
		callBack(response, 0, readPage("MsgList", pagination.getPageIndex(),
				pagination.getPageSize(), item -> {
					SysMsgInfo msg = new SysMsgInfo();
					msg.setMsgId(item.optString("MsgId"));
					msg.setTitle(item.optString("Title"));
					return msg;
				}));
	}
}
