package com.sdk.commplatform.message.views;

import android.content.Context;
import android.view.View;

import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;

/** A system message with an action row (its id in message 3020); the row goes back to the list. */
public class NdSysMsgDetailActionView extends NdSysMsgDetailNoActionView {
	public NdSysMsgDetailActionView(Context context) {
		super(context);
	}

	@Override
	protected int layout() {
		return R.layout.nd_sysmessage_detail_action;
	}

	@Override
	protected int messageId() {
		return 3020;
	}

	@Override
	protected void initView(View root) {
		root.findViewById(R.id.nd_sysmessage_action_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilControlView.showPreView(null);
			}
		});
	}
}
