/*
 * Shows the purchase-success layout with two buttons: one opens the consume records screen and the
 * other closes the control center. The title bar has no left button, and nothing is loaded when
 * the screen is shown.
 */
package com.sdk.commplatform.pay.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** The order is paid: the way to the consume records, or out. */
public class NDPaySuccessView extends NdFrameInnerContent {
	public NDPaySuccessView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		// With the left button off, the title bar offers no way back to the screen before.
		mLeftBtnEnable = false;
		mTitle = getContext().getString(R.string.nd_pay_title_buy_success);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_pay_pass, null);
	}

	@Override
	protected void initView(View root) {
		root.findViewById(R.id.nd_pay_pass_goto_consumes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The records screen is opened with no message.
				UtilControlView.showView(ConstantView.MoreConsumesView, null);
			}
		});
		root.findViewById(R.id.nd_pay_pass_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilControlView.exit();
			}
		});
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
	}
}
