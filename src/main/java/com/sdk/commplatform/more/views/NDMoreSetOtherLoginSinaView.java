/*
 * Lets the logged-in user link a third-party platform account, or re-verify one already linked, by
 * entering that account's name and password. On first creation _initContent reads the platform and
 * the list of linked accounts from a SetLogin3rdPlatform message, then sets the hint text and
 * title. Both must be in place before the right button is pressed. The button looks up the
 * platform's type in mBinded: if there is no match it calls bindOtherAccount through bind(), and
 * otherwise it calls reverifyThirdPlatformOAuth through verify(). After a success, either path
 * updates mBinded and shows a confirmation dialog that returns to the previous view when closed.
 */
package com.sdk.commplatform.more.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.ThirdAccountTypeInfo;
import com.sdk.commplatform.entry.ThirdPartyPlatform;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.util.NDAutoCompleteHelper;
import com.sdk.commplatform.widget.NdFrameInnerContent;

import java.util.ArrayList;
import java.util.List;

public class NDMoreSetOtherLoginSinaView extends NdFrameInnerContent {

	protected EditText mViewAccount;
	protected EditText mViewPassword;
	private TextView mViewContent;
	
	private ThirdPartyPlatform mPlatform;
	/**
	 * Linked accounts for the current user, matched against a platform by account type. Successful
	 * binds and verifications add to or update this list.
	 */
	private List<ThirdAccountTypeInfo> mBinded;
	
	private static final int ACT_BIND = 1;
	
	public NDMoreSetOtherLoginSinaView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_more_account_set_other_login_sina);
		
		mRightBtnEnable = true;
		mRightBtnTxt = getContext().getString(R.string.nd_account_sina_button_right);
		mRightAction = new RightButtonListener();
		
		mIsBottomBarEnable = false;
		mIsContentScroll = true;
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_account_sina, null);
	}

	@Override
	protected void initView(View v) {
		mViewAccount = (EditText) v.findViewById(R.id.nd_account_sina_account);
		NDAutoCompleteHelper.configAutoComplete(mViewAccount);
		mViewPassword = (EditText) v.findViewById(R.id.nd_account_sina_password);
		mViewContent = (TextView) v.findViewById(R.id.nd_account_sina_content);
		
		mViewContent.setVisibility(View.GONE);
	}

	@Override
	protected void _initContent(boolean isNew, int fromVId) {
		if (isNew) {
			ContentMessage message = UtilControlView.getMessage(ConstantMessageId.SetLogin3rdPlatform);
			
			if (message != null) {
				mPlatform = (ThirdPartyPlatform) message.get("platform");
				mBinded = (List<ThirdAccountTypeInfo>) message.get("binded");
				// A missing list becomes an empty one. That lets later add calls work, and
				// getBinded then finds nothing, so the button takes the bind path.
				if (mBinded == null) {
					mBinded = new ArrayList<ThirdAccountTypeInfo>();
				}
				
				mViewContent.setText(getContext().getString(R.string.nd_account_bind_bind_content_format,
						mPlatform.getName()));
				mViewContent.setVisibility(View.VISIBLE);
				
				buildView(mPlatform);
				
				// The message is removed once read, so it is consumed by this creation of the view
				// only.
				UtilControlView.removeMessage(ConstantMessageId.SetLogin3rdPlatform);
			}
		}
	}

	@Override
	public NdFrameInnerContent onConfigurationChanged(int reason) {
		// The account field's autocomplete is set up again after a configuration change, before
		// the base class handles it.
		NDAutoCompleteHelper.configAutoComplete(mViewAccount);
		
		return super.onConfigurationChanged(reason);
	}

	private void buildView(ThirdPartyPlatform platform) {
		if (platform != null) {
			// Replaces the title set in configureFrameView with a platform-specific one.
			// notifyTitleBarStatus is needed so the title bar shows the new text.
			mTitle = getContext().getString(
					R.string.nd_more_account_other_login_account_format_2, platform.getName());
			
			this.notifyTitleBarStatus();
		}
	}
	
	private class RightButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ThirdAccountTypeInfo info = getBinded(mPlatform);
			
			if (info == null) { // not binded
				bind();
			}
			else {
				verify();
			}
		}
		
	}
	
	private ThirdAccountTypeInfo getBinded(ThirdPartyPlatform aPlatform) {
		// Compares each entry's integer account type, turned into text, with the platform type
		// string, ignoring case. For example, an account type of 3 matches "3". Returns the first
		// match, or null if none matches or the list is null.
		String type = aPlatform.getType();
		
		if (mBinded != null) {
			int size = mBinded.size();
			for (int i = 0; i < size; i ++) {
				if (String.valueOf(mBinded.get(i).getAccountType()).equalsIgnoreCase(type)) {
					return mBinded.get(i);
				}
			}
		}
		else {
			return null;
		}
		
		return null;
	}
	
	private void bind() {
		String name = mViewAccount.getText().toString();
		String pass = mViewPassword.getText().toString();
		
		// The account name is checked before the password, so at most one error toast is shown and
		// no request is sent.
		if (TextUtils.isEmpty(name)) {
			HttpToast.showToast(getContext(), R.string.nd_error_account_empty);
		}
		else if (TextUtils.isEmpty(pass)) {
			HttpToast.showToast(getContext(), R.string.nd_error_password_empty);
		}
		else {
			CallbackListener<Object> callback = new CallbackListener<Object>() {

				@Override
				public void callback(int responseCode, Object t) {
					notifyLoadStatus(false);
					
					if (responseCode == 0) {
						// Records the new link locally, so a later press of the right button on
						// this view takes the verify path.
						ThirdAccountTypeInfo info = new ThirdAccountTypeInfo();
						info.setAccountType(Integer.parseInt(mPlatform.getType()));
						info.setAccountName(mViewAccount.getText().toString());
						mBinded.add(info);
						
						String message = getContext().getString(R.string.nd_more_account_set_other_login_success,
								mPlatform.getName(), 
								mViewAccount.getText().toString(),
								CommplatformSdk.getInstance().getLoginAccount());
						
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setMessage(message);
						builder.setPositiveButton(R.string.nd_yes, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						// The Yes button cancels the dialog, and cancelling fires this listener,
						// so both ways of closing return to the previous view.
						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								UtilControlView.showPreView(null);
							}
						});
						builder.show().setCanceledOnTouchOutside(false);
					}
					else {
						HttpToast.showResponseToast(this, getContext(), responseCode);
					}
				}
				
			};
			// Clears any loading state, registers the callback under ACT_BIND, and then turns
			// loading on. The callback turns it off again on every outcome.
			notifyLoadStatus(false);
			add(ACT_BIND, callback, true);

			notifyLoadStatus(true);
			CommplatformSdk.getInstance().bindOtherAccount(
					mPlatform.getType(), name, pass, getContext(), callback);
		}
	}
	
	private void verify() {
		String name = mViewAccount.getText().toString();
		String pass = mViewPassword.getText().toString();
		
		CallbackListener<Integer> callback = new CallbackListener<Integer>() {

			@Override
			public void callback(int responseCode, Integer t) {
				notifyLoadStatus(false);
				
				// A responseCode of 0 means the request itself succeeded. The returned Integer
				// then decides whether verification passed.
				if (responseCode == 0) {
					if (t.intValue() == 1) { // success
						ThirdAccountTypeInfo info = getBinded(mPlatform);
						
						if (info == null) { // verify-but-not binded 
							info = new ThirdAccountTypeInfo();
							info.setAccountType(Integer.parseInt(mPlatform.getType()));
							info.setAccountName(mViewAccount.getText().toString());
							mBinded.add(info);
						}
						else { // verify and binded
							// An existing entry is updated in place with the trimmed name and
							// marked validated, instead of adding a second entry for the same
							// type.
							info.setAccountName(mViewAccount.getText().toString().trim());
							info.setAccountType(Integer.parseInt(mPlatform.getType()));
							info.setValidated(true);
						}
						
						String message = getContext().getString(R.string.nd_more_account_set_other_login_success,
								mPlatform.getName(), 
								mViewAccount.getText().toString(),
								CommplatformSdk.getInstance().getLoginAccount());
						
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setMessage(message);
						builder.setPositiveButton(R.string.nd_yes, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								UtilControlView.showPreView(null);
							}
						});
						builder.show().setCanceledOnTouchOutside(false);
					}
					else { // fail
						HttpToast.showToast(getContext(), R.string.nd_more_bind_other_platform_fail);
					}
				}
				else {
					HttpToast.showResponseToast(this, getContext(), responseCode);
				}
			}
			
		};
		
		notifyLoadStatus(false);
		add(ACT_BIND, callback, true);
		notifyLoadStatus(true);
		
		// Unlike bind, verify sends the fields without checking whether they are empty.
		CommplatformSdk.getInstance().reverifyThirdPlatformOAuth(
				getContext(), mPlatform.getType(), null, name, pass, false, callback);
	}

}
