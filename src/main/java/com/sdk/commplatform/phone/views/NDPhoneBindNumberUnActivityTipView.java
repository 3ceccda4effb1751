package com.sdk.commplatform.phone.views;

import android.content.Context;

import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;

/** Before binding a phone with no activity running: why to bind, and the way to the binding screen. */
public class NDPhoneBindNumberUnActivityTipView extends NDPhoneBindNumberTipView {
	public NDPhoneBindNumberUnActivityTipView(Context context) {
		super(context, R.layout.nd_bind_phone_number_unactivity_tip, 10007);
	}

	public static void showFromBindPhoneFlow(Context ctx, String phoneNumber) {
		ContentMessage msg = new ContentMessage(ConstantMessageId.NDPhoneBindNumberUnActivityTipView_Params);
		msg.put("phoneNumber", phoneNumber);
		UtilControlView.showView(ctx, -1, ConstantView.NDPhoneBindNumberUnActivityTipView, msg);
	}
}
