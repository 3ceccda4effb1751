/*
 * Shows a binding tip layout with BindPhoneFlow's activity text and routes its buttons. Leave ends
 * the flow, and join or bind opens the binding screen with the number. The number is read once, on
 * a new showing, from the message with id mMessageId. The protected constructor lets a subclass
 * reuse all of this with its own layout and message id. Buttons and the info text are looked up by
 * id and skipped when the layout has none.
 */
package com.sdk.commplatform.phone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.phone.model.BindPhoneFlow;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * Before binding a phone while a binding activity runs: the activity's text, then join (the
 * binding screen, with the number of message 10000) or leave. Without an activity the same tip
 * stands on its own layout (NDPhoneBindNumberUnActivityTipView).
 */
public class NDPhoneBindNumberTipView extends NdFrameInnerContent {
	private final int mLayout;
	private final int mMessageId;
	private String mPhone;

	public NDPhoneBindNumberTipView(Context context) {
		// Builds the tip with the default layout and message id 10000.
		this(context, R.layout.nd_bind_phone_number_tip, 10000);
	}

	/** The same tip on another layout, its number in another message. */
	protected NDPhoneBindNumberTipView(Context context, int layout, int messageId) {
		super(context);
		mLayout = layout;
		mMessageId = messageId;
	}

	public static void showFromBindPhoneFlow(Context ctx, String phoneNumber) {
		ContentMessage msg = new ContentMessage(ConstantMessageId.NDPhoneBindNumberTipView_Params);
		msg.put("phoneNumber", phoneNumber);
		UtilControlView.showView(ctx, -1, ConstantView.NDPhoneBindNumberTipView, msg);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_bind_phone_title);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(mLayout, null);
	}

	@Override
	protected void initView(View root) {
		View.OnClickListener buttons = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.nd_leave) {
					// When no BindPhoneFlow is waiting, leave returns false and the user is sent
					// back to the previous screen instead.
					if (!BindPhoneFlow.leave()) {
						UtilControlView.showPreView(null);
					}
				} else {
					// Any button other than leave, whether join or bind, opens the binding screen
					// with the number read on showing. That number is null if no message has ever
					// come.
					NDPhoneBindNumberView.showFromLogin(mPhone);
				}
			}
		};
		// Each id is optional, so one listener serves layouts that have only some of these
		// buttons.
		for (int id : new int[] { R.id.nd_join, R.id.nd_bind, R.id.nd_leave }) {
			View button = root.findViewById(id);
			if (button != null) {
				button.setOnClickListener(buttons);
			}
		}
		TextView info = (TextView) root.findViewById(R.id.nd_activityinfo);
		if (info != null) {
			// The activity text is read from BindPhoneFlow's static field when the view is built.
			info.setText(BindPhoneFlow.getActivityInfo());
		}
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		if (isNew) {
			ContentMessage msg = UtilControlView.getMessage(mMessageId);
			if (msg != null) {
				mPhone = (String) msg.get("phoneNumber");
				// The message is removed only when it was found. Without one, mPhone keeps its
				// earlier value.
				UtilControlView.removeMessage(mMessageId);
			}
		}
	}
}
