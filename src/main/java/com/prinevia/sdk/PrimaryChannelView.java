package com.prinevia.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * A channel paid outside the app, following the instructions in the channel's description. The pay
 * button means the user has paid; the order status is then polled.
 */
public class PrimaryChannelView extends BasePaymentView {

	public PrimaryChannelView(Activity activity, View contentView, Bundle bundle) {
		super(activity, contentView, bundle);
	}

	@Override
	protected void onInitialized() {
		editText.setVisibility(View.GONE);
		editTextWithPayBtn.setVisibility(View.GONE);
		descView.setVisibility(View.VISIBLE);
		descView.setText(channel.getDescription());
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitPayment();
			}
		});
	}

	protected void submitPayment() {
		startQuery(false);
	}

	@Override
	protected void onReset() {
		channelsInfoView.setVisibility(View.VISIBLE);
		embedView.setVisibility(View.GONE);
	}

	@Override
	protected boolean isOnlinePayment() {
		return !isActionCodeTwo();
	}
}
