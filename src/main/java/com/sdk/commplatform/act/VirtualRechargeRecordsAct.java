/*
 * Requests one page of recharge records from the recharge address. saveResponse turns the reply's
 * Records array into a PageList that carries the page index and size kept from req.
 */
package com.sdk.commplatform.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.ReChargingRecord;
import com.sdk.commplatform.util.HashParam;

/**
 * 获取用户充值记录: one page of the user's recharges, of one month ("yyyyMM") or of all time (null).
 */
public class VirtualRechargeRecordsAct extends RequestAct<PageList<ReChargingRecord>> {

	private final short ACT = 108;
	/**
	 * Kept from req because the reply gives only TotalCount and the records; readPage echoes these
	 * into the pagination.
	 */
	private int pageIndex;
	private int pageSize;

	public int req(int pageIndex, int pageSize, String queryMonth, Context ctx,
			CallbackListener<PageList<ReChargingRecord>> callbackListener) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("PageNo", String.valueOf(pageIndex));
		param.putParam("PageSize", String.valueOf(pageSize));
		// A null month sends no QueryMonth at all.
		if (queryMonth != null) {
			param.putParam("QueryMonth", queryMonth);
		}
		return send(ACT, Constant.rechargeUrl, (byte) 2, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		// The listener always gets code 0 here. A record missing a field gets optString's empty
		// string, and Money defaults to 0.
		callBack(response, 0, readPage("Records", pageIndex, pageSize, item -> {
			ReChargingRecord record = new ReChargingRecord();
			record.setSerial(item.optString("Serial"));
			record.setTime(item.optString("Time"));
			record.setMoney(item.optDouble("Money", 0));
			record.setType(item.optString("Type"));
			return record;
		}));
	}
}
