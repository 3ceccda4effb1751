/*
 * Shows one system message whose id arrives in a message, fetching its title and content from the
 * server when the view is newly shown. layout and messageId are hooks, so a subclass can use
 * another layout and read its id from another message while reusing the fetch. The fetched title
 * replaces the title bar text and the content fills the text view.
 */
package com.sdk.commplatform.message.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.DetailSysMsgInfo;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** A system message (its id in message 3019), fetched on showing: title and content. */
public class NdSysMsgDetailNoActionView extends NdFrameInnerContent {
	private static final int ACT_DETAIL = 1;

	public NdSysMsgDetailNoActionView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_sys_message_detail_title);
	}

	/** The layout shown. */
	protected int layout() {
		return R.layout.nd_sysmessage_detail_no_action;
	}

	/** The message that carries the id. */
	protected int messageId() {
		return 3019;
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(layout(), null);
	}

	@Override
	protected void initView(View root) {
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		ContentMessage msg = UtilControlView.getMessage(messageId());
		// A view shown again, or one without a message, keeps what it showed and sends no request.
		if (!isNew || msg == null) {
			return;
		}
		UtilControlView.removeMessage(messageId());
		Request<DetailSysMsgInfo> cb = new Request<DetailSysMsgInfo>(ACT_DETAIL) {
			@Override
			protected void onSuccess(DetailSysMsgInfo info) {
				// Each part is applied only when present, so a reply without a title keeps the
				// default title.
				if (info.getMsgTitle() != null) {
					mTitle = info.getMsgTitle().getContent();
					notifyTitleBarStatus();
				}
				if (info.getMsgContent() != null) {
					((TextView) findViewById(R.id.nd_sysmessge_content)).setText(info.getMsgContent().getContent());
				}
			}
		};
		send(cb);
		CommplatformSdk.getInstance().getSysMsgDetail((String) msg.get("msgId"), getContext(), cb);
	}
}
