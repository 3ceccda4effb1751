/*
 * Displays one pay record that the consume list passes through a ContentMessage under the
 * ConsumeDetail id. On first creation it takes the record from the message and removes the
 * message. It then writes the order serial, time, app name, product, count and coin amount into
 * six text views.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.PayRecord;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** One purchase of the consume records (message 1001): order, date, game, product, count, amount. */
public class NDMoreConsumeDetailView extends NdFrameInnerContent {
	public NDMoreConsumeDetailView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_more_consume_detail_title);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_more_consume_detail, null);
	}

	@Override
	protected void initView(View root) {
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		ContentMessage msg = UtilControlView.getMessage(ConstantMessageId.ConsumeDetail);
		// A page shown again, or shown with no pending message, keeps its current texts. The
		// message is looked up before this check, even when the page is not new.
		if (!isNew || msg == null) {
			return;
		}
		// Removed once read, so the message is used by this page only once.
		UtilControlView.removeMessage(ConstantMessageId.ConsumeDetail);
		PayRecord record = (PayRecord) msg.get("record");
		text(R.id.nd_more_consume_detail_item_order, record.getSerial());
		text(R.id.nd_more_consume_detail_item_date, record.getTime());
		text(R.id.nd_more_consume_detail_item_app, record.getAppName());
		text(R.id.nd_more_consume_detail_item_product, record.getProductName());
		text(R.id.nd_more_consume_detail_item_number, String.valueOf(record.getCount()));
		text(R.id.nd_more_consume_detail_item_money, String.valueOf(record.getPayWaktiGold()));
	}

	private void text(int id, String value) {
		((TextView) findViewById(id)).setText(value);
	}
}
