/*
 * Inflates the recharge record layout into itself once, in the constructor, and keeps its three
 * text views. setTexts can then refill a reused row without looking the views up again.
 */
package com.sdk.commplatform.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.commplatform.r.R;

/** A row of the recharge records: amount, time and description. */
public class NdRechargeListItem extends LinearLayout {
	private final TextView mCount;
	private final TextView mTime;
	private final TextView mDesc;

	public NdRechargeListItem(Context context) {
		super(context);
		inflate(context, R.layout.nd_recharge_record, this);
		mCount = (TextView) findViewById(R.id.nd_recharge_count_txt);
		mTime = (TextView) findViewById(R.id.nd_recharge_time_txt);
		mDesc = (TextView) findViewById(R.id.nd_recharge_desc_txt);
	}

	public void setTexts(String count, String time, String desc) {
		mCount.setText(count);
		mTime.setText(time);
		mDesc.setText(desc);
	}
}
