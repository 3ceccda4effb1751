package com.prinevia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Paid on the channel's web page, opened in the browser with the order id and trace serial number;
 * the order status is then polled.
 */
public class WebChannelView extends PrimaryChannelView {

	public WebChannelView(Activity activity, View contentView, Bundle bundle) {
		super(activity, contentView, bundle);
	}

	@Override
	protected void submitPayment() {
		Uri page = Uri.parse(channel.getServerUrl()).buildUpon()
				.appendQueryParameter("cyOrderId", preOrder.getOrderInfo().getCyOrderId())
				.appendQueryParameter("serialNumber", trace.getSerialNumber()).build();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
		super.submitPayment();
	}
}
