/*
 * Builds one button per third-party platform the SDK returns, added to the layout's group when the
 * Request keyed ACT_LIST succeeds. A tap wraps that platform in a Login3rdPlatform message and
 * shows AccountSinaView. The message goes through UtilControlView's message table, where it
 * replaces any earlier message with the same id.
 */
package com.sdk.commplatform.account.views;

import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.ThirdPartyPlatform;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** The third-party platforms to log in with; one opens its login screen (1008, message 4002). */
public class NDAccountOtherLoginView extends NdFrameInnerContent {
	/**
	 * Key of the platform-list Request.
	 */
	private static final int ACT_LIST = 1;

	public NDAccountOtherLoginView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_account_other_login_title);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_account_other_login, null);
	}

	@Override
	protected void initView(View root) {
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		// Only a new instance fetches the list. Returning to this screen passes isNew false, and
		// fetching again would append a second set of buttons.
		if (!isNew) {
			return;
		}
		Request<List<ThirdPartyPlatform>> cb = new Request<List<ThirdPartyPlatform>>(ACT_LIST) {
			@Override
			protected void onSuccess(List<ThirdPartyPlatform> platforms) {
				// The group is looked up when the reply arrives, from this content's own view
				// tree.
				LinearLayout group = (LinearLayout) findViewById(R.id.nd_account_other_login_group);
				for (final ThirdPartyPlatform platform : platforms) {
					Button button = new Button(getContext());
					button.setText(platform.getName());
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// One message id is shared by all platforms; the message put last is
							// the one the login screen finds.
							ContentMessage msg = new ContentMessage(ConstantMessageId.Login3rdPlatform);
							msg.put("platform", platform);
							UtilControlView.showView(ConstantView.AccountSinaView, msg);
						}
					});
					group.addView(button);
				}
			}
		};
		send(cb);
		CommplatformSdk.getInstance().getThirdPartyPlatformList(getContext(), cb);
	}
}
