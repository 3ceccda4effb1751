/*
 * Lists up to MAX_ACCOUNTS remembered accounts from AccountPool and reloads them whenever the
 * screen is initialised. Each row's buttons either open the login screen with that account or
 * delete it through the SDK. A delete keys its callback under ACT_DELETE and shows the busy
 * indicator until the reply. On code 0 the name leaves the local list; any other code shows a
 * toast.
 */
package com.sdk.commplatform.account.views;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * Account management: the remembered accounts, each to log in with or delete; another account
 * by the login screen; done closes.
 */
public class NDAccountManageView extends NdFrameInnerContent {
	/**
	 * Key of the pending delete's callback; while it is registered, further deletes are ignored.
	 */
	private static final int ACT_DELETE = 1;
	/**
	 * Cap passed to AccountPool.getList, so at most ten names are shown.
	 */
	private static final int MAX_ACCOUNTS = 10;
	/**
	 * The adapter's backing list. It is only changed in place (clear, addAll, remove) and then
	 * notifyDataSetChanged is called, so the adapter keeps seeing the same instance.
	 */
	private final List<String> mAccounts = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	public NDAccountManageView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_account_manage_title);
		// The host then adds this content without a ScrollView, which leaves scrolling to the
		// ListView itself.
		mIsContentScroll = false;
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_account_manage, null);
	}

	@Override
	protected void initView(View root) {
		mAdapter = new ArrayAdapter<String>(getContext(), R.layout.nd_account_list_item, R.id.nd_tv_account, mAccounts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				// Rows are recycled, so both listeners are set again on every getView to act on
				// the account now bound to that row.
				final String account = getItem(position);
				row.findViewById(R.id.nd_btn_login).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UtilControlView.showLoginView(getContext(), true, account);
					}
				});
				row.findViewById(R.id.nd_btn_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delete(account);
					}
				});
				return row;
			}
		};
		((ListView) root.findViewById(R.id.nd_account_listview)).setAdapter(mAdapter);
		root.findViewById(R.id.nd_account_manage_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the login screen with a single space as the account, not a row's name.
				UtilControlView.showLoginView(getContext(), true, " ");
			}
		});
		root.findViewById(R.id.nd_account_manage_complete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilControlView.exit();
			}
		});
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		// This runs on every init, including the return from the login screen, so deletions or
		// logins made elsewhere show up.
		mAccounts.clear();
		mAccounts.addAll(AccountPool.getList(getContext(), null, false, MAX_ACCOUNTS));
		mAdapter.notifyDataSetChanged();
	}

	private void delete(final String account) {
		// Only one delete runs at a time; a tap on any row's delete while one is pending does
		// nothing.
		if (getCallback(ACT_DELETE) != null) {
			return;
		}
		CallbackListener<Object> cb = new CallbackListener<Object>() {
			@Override
			public void callback(int code, Object o) {
				// The key is released first, whatever the code, so a failed delete does not block
				// later ones.
				remove(ACT_DELETE);
				notifyLoadStatus(false);
				if (code == 0) {
					// The String is removed by equality, which drops the first matching entry.
					mAccounts.remove(account);
					mAdapter.notifyDataSetChanged();
				} else {
					HttpToast.showResponseToast(this, mParent, code);
				}
			}
		};
		add(ACT_DELETE, cb, true);
		notifyLoadStatus(true);
		CommplatformSdk.getInstance().deleteAccount(account, getContext(), cb);
	}
}
