/*
 * Lists the names of the third-party accounts that the SDK reports as bound, in a ListView that is
 * the whole content. Each showing sends a new request through the base class's Request helper. Its
 * success handler collects the names in the order the list holds them and sets a simple one-line
 * adapter over them.
 */
package com.sdk.commplatform.more.views;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.entry.ThirdAccountTypeInfo;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** The third-party accounts bound to this account, by name. */
public class NDMoreSetOtherLoginView extends NdFrameInnerContent {
	/**
	 * The id that the Request below is created with.
	 */
	private static final int ACT_LIST = 1;
	private ListView mList;

	public NDMoreSetOtherLoginView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_more_account_set_other_login_binded);
		// Content scrolling is turned off, and the inflated ListView is the root that inflate
		// returns.
		mIsContentScroll = false;
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		// The template's root is the ListView itself, so it is kept in mList and also returned as
		// the content.
		mList = (ListView) inflater.inflate(R.layout.nd_listview_template, null, false);
		return mList;
	}

	@Override
	protected void initView(View root) {
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		// Asked each time it is shown, so an account bound meanwhile is listed.
		Request<List<ThirdAccountTypeInfo>> cb = new Request<List<ThirdAccountTypeInfo>>(ACT_LIST) {
			@Override
			protected void onSuccess(List<ThirdAccountTypeInfo> accounts) {
				// An empty account list gives an empty adapter, which clears any names shown
				// before.
				List<String> names = new ArrayList<String>();
				for (ThirdAccountTypeInfo info : accounts) {
					names.add(info.getAccountName());
				}
				mList.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
			}
		};
		// send registers the request with the base class before the SDK call whose answer goes to
		// cb.
		send(cb);
		CommplatformSdk.getInstance().getBindedThirdAccountList(getContext(), cb);
	}
}
