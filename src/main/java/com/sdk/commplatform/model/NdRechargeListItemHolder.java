/*
 * Fills one recharge record row: loading() blanks the row's three texts while the record is
 * pending, and load() writes the amount, time and type, each read through the data wrapper.
 */
package com.sdk.commplatform.model;

import android.view.View;

import com.sdk.commplatform.entry.ReChargingRecord;
import com.sdk.commplatform.widget.NdRechargeListItem;

/** A recharge record row. */
public class NdRechargeListItemHolder extends NdListItemHolder {
	/**
	 * The row view itself, left public for the list code; it is the same object as mItem.
	 */
	public View mControl;
	private final NdRechargeListItem mItem;
	private final NdRechargeListDataWrapper mData;

	public NdRechargeListItemHolder(NdRechargeListItem item, NdRechargeListDataWrapper data) {
		mItem = item;
		mControl = item;
		mData = data;
	}

	public void loading() {
		mItem.setTexts("", "", "");
	}

	public void load(ReChargingRecord record) {
		mItem.setTexts(mData.getCount(record), mData.getTime(record), mData.getDesc(record));
	}
}
