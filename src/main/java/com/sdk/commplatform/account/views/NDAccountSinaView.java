/*
 * Presents a login form for a third-party platform account and hands the typed username and
 * password to CommplatformSdk.loginByOtherAccount when the right title-bar button is pressed.
 * _initContent reads the platform from the Login3rdPlatform message and puts its name in the
 * title. The button handler parses that stored platform's type as an int for the login call. On
 * success the callback either routes to the bind view or records the platform, sets the process
 * result and exits the control view.
 */
package com.sdk.commplatform.account.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.ThirdAccountTypeInfo;
import com.sdk.commplatform.entry.ThirdPartyPlatform;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.util.ND2UITitleUserInfo;
import com.sdk.commplatform.util.ND3rdPlatformSorter;
import com.sdk.commplatform.util.NDAutoCompleteHelper;
import com.sdk.commplatform.util.NDProcessResult;
import com.sdk.commplatform.widget.NdFrameInnerContent;

public class NDAccountSinaView extends NdFrameInnerContent {
	/**
	 * Request code under which the login listener is registered, and under which the process
	 * result is reported after a successful login with an existing binding.
	 */
	private static final int ACT_BIND = 1;
	
	private EditText mViewAccount;
	private EditText mViewPassword;
	
	private TextView mViewContent;

	/**
	 * Platform taken from the Login3rdPlatform message; its type string is parsed as an int both
	 * for the login call and for the stored ThirdAccountTypeInfo.
	 */
	private ThirdPartyPlatform mPlatform;

	public NDAccountSinaView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		// Shows a title bar with a back button and a right-hand submit button that runs
		// RightButtonListener; the bottom bar is off and the content scrolls.
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_account_sina_title);

		mRightBtnEnable = true;
		mRightBtnTxt = getContext().getString(R.string.nd_account_sina_button_right);
		mRightAction = new RightButtonListener();

		mIsBottomBarEnable = false;
		mIsContentScroll = true;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_account_sina, null);
	}

	@Override
	protected void initView(final View v) {
		mViewAccount = (EditText) v.findViewById(R.id.nd_account_sina_account);
		NDAutoCompleteHelper.configAutoComplete(mViewAccount);

		mViewPassword = (EditText) v.findViewById(R.id.nd_account_sina_password);
		
		mViewContent = (TextView) v.findViewById(R.id.nd_account_sina_content);
		mViewContent.setVisibility(View.GONE);
	}

	@Override
	protected void _initContent(boolean mNewArrive, int fromVId) {
		// Only a fresh arrival reads the message, so coming back to this view keeps the earlier
		// platform and title.
		if (mNewArrive) {
			
			ContentMessage msg = UtilControlView.getMessage(ConstantMessageId.Login3rdPlatform);
			if (msg != null) {
				mPlatform = (ThirdPartyPlatform) msg.get("platform");
				buildView(mPlatform);
			}
		}
	}

	@Override
	public NdFrameInnerContent onConfigurationChanged(int newConfig) {
		// Re-applies the autocomplete setup to the account field before the base class handles the
		// configuration change.
		NDAutoCompleteHelper.configAutoComplete(mViewAccount);
		
		return super.onConfigurationChanged(newConfig);
	}

	private void buildView(ThirdPartyPlatform platform) {
		if (platform != null) {
			// Replaces the fixed title with the formatted one that holds the platform name, then
			// refreshes the title bar so the new text shows.
			mTitle = getContext().getString(R.string.nd_account_sina_title_format, platform.getName());
			notifyTitleBarStatus();
		}
	}
	
	private class RightButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The field text is read at click time into finals so the callback can reuse the
			// username when it builds ThirdAccountTypeInfo.
			final String username = mViewAccount.getText().toString();
			final String password = mViewPassword.getText().toString();
			
			CallbackListener<Object> listener = new CallbackListener<Object>() {
				@Override
				public void callback(int statusCode, Object data) {
					notifyLoadStatus(false);
					
					if (statusCode == 0) {
						// On success the SDK's binding state picks the next step. Without a
						// binding, the view stack is cleared and the bind view is shown. With one,
						// the account is stored for the title display, the platform's use count
						// goes up, the result is set and the control view exits.
						boolean isBind91 = CommplatformSdk.getInstance().hasBind91();
						if (!isBind91) {
							UtilControlView.clearView();
							UtilControlView.showView(ConstantView.AccountBindView, false, null);
						} else {
							ThirdAccountTypeInfo tInfo = new ThirdAccountTypeInfo(Integer.parseInt(mPlatform.getType()), username, true);
							ND2UITitleUserInfo.getInstance().setThirdPartyPlatform(tInfo);
							
							ND3rdPlatformSorter sorter = new ND3rdPlatformSorter(getContext());
							sorter.increase(getContext(), mPlatform.getType());
							
							NDProcessResult.setResult(ACT_BIND, statusCode);
							UtilControlView.exit();
						}
					} else {
						// Any non-zero status becomes a response toast; the loading state was
						// already cleared at the top of the callback.
						HttpToast.showResponseToast(this, getContext(), statusCode);
					}
				}
			};
			
			notifyLoadStatus(false);
			// The listener is registered under ACT_BIND before the request starts. The loading
			// state shown next is cleared by the callback.
			add(ACT_BIND, listener, true);
			notifyLoadStatus(true);
			CommplatformSdk.getInstance().loginByOtherAccount(Integer.parseInt(mPlatform.getType()), username, password, false, getContext(), listener);
		}
	}
	
}
