/*
 * Runs the SDK's lottery call the first time the screen is built and writes the result and the
 * prize into a tip text. A failure shows a response toast instead. The service phone number is
 * shown from the start, and an exit button closes the control center.
 */
package com.sdk.commplatform.phone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.inner.entry.LotteryResultInfo;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** The draw earned by binding a phone: it runs on showing, and tells the prize. */
public class NDPhoneBindLotteryView extends NdFrameInnerContent {
	private static final int ACT_LOTTERY = 1;

	public NDPhoneBindLotteryView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_bind_phone_title);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_bind_phone_lottery, null);
	}

	@Override
	protected void initView(View root) {
		((TextView) root.findViewById(R.id.nd_server_tel)).setText(CommplatformSdk.getInstance().getPayServicePhone());
		root.findViewById(R.id.nd_lottery_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilControlView.exit();
			}
		});
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		// Only a new showing runs the draw, so coming back to this screen does not call the
		// lottery again.
		if (!isNew) {
			return;
		}
		CallbackListener<LotteryResultInfo> cb = new CallbackListener<LotteryResultInfo>() {
			@Override
			public void callback(int code, LotteryResultInfo info) {
				// The callback unregisters the action and hides the load indicator before reading
				// the code, on success and failure alike.
				remove(ACT_LOTTERY);
				notifyLoadStatus(false);
				// A success code without a result object is handled like an error. On success the
				// text is the result and the prize joined by one space.
				if (code == 0 && info != null) {
					((TextView) findViewById(R.id.nd_lottery_tip)).setText(info.getResult() + " " + info.getPrize());
				} else {
					HttpToast.showResponseToast(this, mParent, code);
				}
			}
		};
		// The callback is registered under ACT_LOTTERY, and the load indicator is shown, before
		// the SDK call starts.
		add(ACT_LOTTERY, cb, true);
		notifyLoadStatus(true);
		CommplatformSdk.getInstance().lottery(getContext(), cb);
	}
}
