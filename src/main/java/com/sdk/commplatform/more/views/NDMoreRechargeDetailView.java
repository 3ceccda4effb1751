/*
 * Shows one recharge record that another screen left in the control center's message store under
 * the RechargeDetail id. The record's time, type and amount fill three text views under a title
 * bar with a left button.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.ReChargingRecord;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** One recharge of the records (message 1002): its date, kind and amount. */
public class NDMoreRechargeDetailView extends NdFrameInnerContent {
	public NDMoreRechargeDetailView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_more_recharge_detail_title);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_more_recharge_detail, null);
	}

	@Override
	protected void initView(View root) {
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		// The message is fetched before the isNew test. On a repeat showing, or when no message
		// was posted, the three fields keep whatever they showed before.
		ContentMessage msg = UtilControlView.getMessage(ConstantMessageId.RechargeDetail);
		if (!isNew || msg == null) {
			return;
		}
		// The message is removed once it has been read, so a later opening shows only a record
		// posted for that opening.
		UtilControlView.removeMessage(ConstantMessageId.RechargeDetail);
		// The record is cast from the "record" entry, and its amount is turned into text with
		// String.valueOf.
		ReChargingRecord record = (ReChargingRecord) msg.get("record");
		((TextView) findViewById(R.id.nd_more_recharge_detail_item_date)).setText(record.getTime());
		((TextView) findViewById(R.id.nd_more_recharge_detail_item_type)).setText(record.getType());
		((TextView) findViewById(R.id.nd_more_recharge_detail_item_money)).setText(String.valueOf(record.getMoney()));
	}
}
