/*
 * Final registration step: takes a nickname and submits it with the phone, password, verification
 * code and security question and answer copied from the NDPhoneNumber message in _initContent. On
 * confirm, CommitInfo checks the nickname length and disables the button. It then calls
 * guestToOfficial or sendPhoneNumberAndCode, depending on guestRegist, which configureFrameView
 * sets from whether the register-title message is present. A successful registration is followed
 * by FirstLogin with the same phone and password; a successful login records a result and exits,
 * while a failed one opens the login screen.
 */
package com.sdk.commplatform.account.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.util.NDProcessResult;
import com.sdk.commplatform.widget.NdFrameInnerContent;

public class NDAccountRegisterNickView extends NdFrameInnerContent {
	/**
	 * Registration values copied from the NDPhoneNumber message when the content is new; nickname
	 * is set from the input field on each submit.
	 */
	String phone;
	String verifyCode;
	String password;
	String nickname;
	String securityA;
	String securityQ;
	/**
	 * True when configureFrameView found the title message; CommitInfo then calls guestToOfficial
	 * instead of sendPhoneNumberAndCode.
	 */
	private boolean guestRegist;
	private Context mCtx;
	private static final int ACT_REGISTER = 5;
	private ImageView mHeaderImageView;
	protected static final int ACT_PRE_REGISTER_ACCOUNT = 1;
	public NDAccountRegisterNickView(Context paramContext) {
		super(paramContext);
		mCtx = paramContext;
	}

	@Override
	protected View inflate(LayoutInflater layoutInflater) {
		return layoutInflater.inflate(R.layout.nd_account_register_nick, null);
	}

	@Override
	protected void configureFrameView() { 
		// a guest-register message switches the title and the register mode
		ContentMessage aMessage=UtilControlView.getMessage(ConstantMessageId.AccountRegisterView_Params_Title);
		String tit = getContext().getString(R.string.nd_account_register_title);
		if(aMessage!=null){
			tit  = (String) aMessage.get("title");
			guestRegist=true;
		}else{
			guestRegist=false;
		}
		mTitleBarEnable = true;
		mLeftBtnEnable =  true;
		mTitle = tit;
		
	}

	protected void initView(View paramView) {
		ViewClickListener viewClickListener = new ViewClickListener();
		userLine = (LinearLayout)paramView.findViewById(R.id.nd_account_user_line);
		mUserName = (EditText)paramView.findViewById(R.id.nd_account_user_name);
		mUserNameClear = (ImageView)paramView.findViewById(R.id.nd_phone_user_name_clear);
		mConfirm = ((Button)paramView.findViewById(R.id.nd_account_register_confirm));
		mUserNameClear.setOnClickListener(viewClickListener);
		mConfirm.setOnClickListener(viewClickListener);
		mHeaderImageView = (ImageView)paramView.findViewById(R.id.nd_take_photo);
	}
	
	@Override
	protected void _initContent(boolean isNewContent, int viewIdFrom) {
		if (isNewContent) {
			ContentMessage localPMessage = UtilControlView.getMessage(ConstantMessageId.NDPhoneNumber);
			password = ((String) localPMessage.get("Password"));
			verifyCode = ((String) localPMessage.get("VerifyCode"));
			securityQ = ((String) localPMessage.get("SecurityQuestion"));
			securityA = ((String) localPMessage.get("SecurityAnswer"));
			phone = ((String) localPMessage.get("mstrGlobalPhone"));
			// The message is removed after the copy; a later pass with isNewContent false leaves
			// these fields as they are.
			UtilControlView.removeMessage(ConstantMessageId.NDPhoneNumber);
		}
	}

	public static void show() {
		UtilControlView.showView(ConstantView.AccountUserPasswordView, null);
	}

	public static void show(ContentMessage aMessage) {
		UtilControlView.showView(ConstantView.AccountUserPasswordView, false, aMessage);
	}
	
	/**
	 * Accepts a trimmed nickname of 4 to 50 characters inclusive; null, a 3-character "abc" or a
	 * 51-character name all show the same length toast and return false.
	 */
	private boolean inputCheck(String code) {
		if (code == null) {
			HttpToast.showToast(mCtx, R.string.nd_account_nick_length_error);
		} else if (code.length() < 4){
			HttpToast.showToast(mCtx, R.string.nd_account_nick_length_error);
		} else if (code.length() > 50){
			HttpToast.showToast(mCtx, R.string.nd_account_nick_length_error);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Reads and trims the nickname, validates it, then starts one of two register calls whose
	 * shared callback handles the result.
	 */
	private void CommitInfo(){
		if (getCallback(ACT_REGISTER) == null) {
			nickname = this.mUserName.getEditableText().toString().trim();
			if (inputCheck(nickname)) {
				CallbackListener<Object> generalCallback = new CallbackListener<Object>() {
					@Override
					public void callback(int paramInt, Object result) {
						// Every result first clears the ACT_REGISTER entry and the loading state
						// before the success or failure branch runs.
						NDAccountRegisterNickView.this.remove(ACT_REGISTER);
						NDAccountRegisterNickView.this.notifyLoadStatus(false);
						if (paramInt == 0) {
							HttpToast.showToast(mParent, R.string.reg_notify_success);
							// This message exists only if the guest path put one before the call;
							// setting ACCOUNT to SUCCESS marks it for any view that reads it
							// later.
							ContentMessage aMessage = UtilControlView.getMessage(ConstantMessageId.GUESTTOREGIST);
							if (aMessage != null) {
								aMessage.put("ACCOUNT", "SUCCESS");
							}
							// log in automatically with the new account
							CallbackListener<Object> autologinCallback = new CallbackListener<Object>() {
								
								@Override
								public void callback(int paramInt, Object result) {
									NDAccountRegisterNickView.this.notifyLoadStatus(false);
									if (paramInt == 0) {
										// Login success records result (1, 0) and calls
										// UtilControlView.exit; a failed login opens the login
										// screen instead.
										NDProcessResult.setResult(1, 0);
										UtilControlView.exit();
									}else{
										NDAccountLoginView.show();
									}
								}
							};
							NDAccountRegisterNickView.this.notifyLoadStatus(true);
							// Logs in with the phone and password just registered, with the
							// loading state shown until autologinCallback clears it.
							Commplatform.getInstance().FirstLogin(mCtx, phone, password, autologinCallback, null);
						} else {
							// Registration failure shows the server status and re-enables the
							// confirm button; on success the button stays disabled.
							HttpToast.showResponseToast(this, NDAccountRegisterNickView.this.getContext(), paramInt);
							mConfirm.setEnabled(true);
						}
					}
				};
				// Disabled before either request so a second tap cannot start another registration
				// while this one runs.
				mConfirm.setEnabled(false);
				notifyLoadStatus(true);
				if(guestRegist){
					// A fresh GUESTTOREGIST message is put before guestToOfficial so the success
					// branch can find it and set ACCOUNT.
					ContentMessage aMessage = new ContentMessage(ConstantMessageId.GUESTTOREGIST);
					UtilControlView.putMessage(aMessage);
					// The two register calls take verifyCode and the security question and answer
					// in different argument positions; keep each order as written.
					CommplatformSdk.getInstance().guestToOfficial(phone, password, securityQ, securityA, verifyCode, nickname, getContext(), generalCallback);
				}else{
					CommplatformSdk.getInstance().sendPhoneNumberAndCode(phone, password, verifyCode, securityQ, securityA, nickname, getContext(), generalCallback);
				}
			}
		}
	}
	
	private EditText mUserName;
	private Button mConfirm;
	private ImageView mUserNameClear;
	private LinearLayout userLine;
	
	/**
	 * The clear button empties the nickname field; every other view given this listener submits the form.
	 */
	private class ViewClickListener implements View.OnClickListener {
		public void onClick(View paramView) {
			if (paramView == mUserNameClear) {
				mUserName.setText("");
				return;
			}
			CommitInfo();
		}
	}
}
