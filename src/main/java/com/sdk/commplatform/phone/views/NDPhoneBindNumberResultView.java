/*
 * Tells the user which account the phone number is now bound to, and offers a button to the
 * lottery screen. Callers go through showNDPhoneBindNumberResultView, which puts the number in a
 * ContentMessage. On a new showing the screen reads that message, removes it, and fills a
 * formatted text with the login account and the number.
 */
package com.sdk.commplatform.phone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** The phone is bound and the binding earned a draw: the result, and the way to the lottery. */
public class NDPhoneBindNumberResultView extends NdFrameInnerContent {
	public NDPhoneBindNumberResultView(Context context) {
		super(context);
	}

	public static void showNDPhoneBindNumberResultView(String phoneNo) {
		ContentMessage msg = new ContentMessage(ConstantMessageId.NDPhoneBindNumberResultView_Params);
		// The number is stored under "phoneNumber", the key that _initContent reads back.
		msg.put("phoneNumber", phoneNo);
		UtilControlView.showView(ConstantView.NDPhoneBindNumberResultView, false, msg);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_bind_phone_title);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_bind_phone_number_result, null);
	}

	@Override
	protected void initView(View root) {
		root.findViewById(R.id.nd_bind_phone_lottery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilControlView.showView(ConstantView.NDPhoneBindLotteryView, null);
			}
		});
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		if (isNew) {
			ContentMessage msg = UtilControlView.getMessage(ConstantMessageId.NDPhoneBindNumberResultView_Params);
			// With no message the number is the empty string, so the text is still formatted with
			// the account alone.
			String phone = msg == null ? "" : (String) msg.get("phoneNumber");
			// The message is removed after reading, so a later showing does not reuse this number.
			UtilControlView.removeMessage(ConstantMessageId.NDPhoneBindNumberResultView_Params);
			((TextView) findViewById(R.id.nd_bind_phone_result)).setText(getContext().getString(
					R.string.nd_bind_phone_result_format_2, CommplatformSdk.getInstance().getLoginAccount(), phone));
		}
	}
}
