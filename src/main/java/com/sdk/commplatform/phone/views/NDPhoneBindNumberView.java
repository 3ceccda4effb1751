/*
 * Shows a screen where the logged-in account binds a phone number: the user types a number,
 * requests an SMS code, enters the code and submits the bind. The static show methods pass an
 * optional prefill number through a ContentMessage, which getParam reads and removes when the view
 * is created. gainSMSCode and bindPhone each disable their button, turn the load indicator on and
 * call the SDK with a callback. That callback re-enables the button, turns the indicator off and
 * acts on the result code. After a code is sent, a Handler runs a 40-second countdown that keeps
 * the request button disabled.
 */
package com.sdk.commplatform.phone.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.inner.entry.BindResultInfo;
import com.sdk.commplatform.phone.model.BindPhoneFlow;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.widget.NdFrameInnerContent;

public class NDPhoneBindNumberView extends NdFrameInnerContent {
    
	private Button nd_bind_phone_number_bind;
	private Button nd_bind_phone_number_gain;
	private EditText nd_bind_edit_phone_number;
	private EditText nd_bind_edit_code;
	private TextView nd_number_gain_text;
	/**
	 * Prefill number; only getParam sets it, and only when a show message is present.
	 */
	private String phoneNumber;
	/**
	 * Seconds left on the resend countdown; handlerWait counts it down from 40 to 1 and resets it
	 * to 40 once it reaches 0.
	 */
	private int num = 40;
	/**
	 * Each handlerWait call creates a new one, and its messages drive the countdown ticks.
	 */
	private Handler handler;

	public NDPhoneBindNumberView(Context context) {
		super(context);
	}
	
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_bind_phone_number, null);
	}


    /**
     * All frame chrome is switched off because the inflated layout has its own title bar, whose
     * left button initView wires to go back.
     */
    @Override
    protected void configureFrameView() {
    	mTitleBarEnable = false;
		mLeftBtnEnable = false;
		mTitle = null;
		mRightBtnEnable = false;
		mIsBottomBarEnable = false;
		mIsContentScroll = false;
    }

	@Override
	protected void initView(View v) {
		
		TextView tipTextView=((TextView) findViewById(R.id.nd_account));
		tipTextView.setText(getContext().getString(R.string.nd_bind_phone_account_tips, CommplatformSdk.getInstance().getLoginAccount()));
		
		// The layout's own back button returns to the previous view.
		this.findViewById(R.id.nd_title_bar_button_left).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				UtilControlView.showPreView(null);
			}
		});
		
		nd_bind_phone_number_bind = (Button) this.findViewById(R.id.nd_bind_phone_number_bind);
		nd_bind_phone_number_bind.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bindPhone();
            }
		});
		
		nd_bind_phone_number_gain = (Button) this.findViewById(R.id.nd_bind_phone_number_gain);
		nd_bind_phone_number_gain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gainSMSCode();
			}
		});
		
		nd_number_gain_text = (TextView)findViewById(R.id.nd_number_gain_text);
		nd_bind_edit_phone_number = (EditText)findViewById(R.id.nd_bind_edit_phone_number);
		nd_bind_edit_code = (EditText) findViewById(R.id.nd_bind_edit_code);
	}

	/**
	 * The passed number is read and written into the field only when isNew is true; otherwise the
	 * field keeps whatever the user typed.
	 */
	@Override
	protected void _initContent(boolean isNew, int fromVId) {
		clearFocus();
		if (isNew) {
			getParam();
			nd_bind_edit_phone_number.setText(phoneNumber);
		}
	}
	
	private void gainSMSCode() {
		final String strPhoneNum = nd_bind_edit_phone_number.getText().toString();
		
		// Blank input stops here with a hint toast and sends no request.
		if(null == strPhoneNum || strPhoneNum.trim().equals("".trim())) {
			Toast.makeText(getContext(), R.string.nd_account_register_hint_phone,
					Toast.LENGTH_LONG).show();
			return ;
		}
		
		// This local num is separate from the countdown field. Dashes are ignored only for the
		// length check: "138-1234-5678" becomes "13812345678" (11 characters) and passes, but the
		// request still sends the text as typed.
		String num = strPhoneNum.replace("-", "".trim());
		if(num.length() < 11) {
			Toast.makeText(getContext(), R.string.nd_phone_phone_invalid,
					Toast.LENGTH_LONG).show();
			return ;
		}
		
		// Focus moves to the code field so the user can type the SMS code next; the button stays
		// disabled until the callback runs.
		nd_bind_edit_code.requestFocus();
		nd_bind_phone_number_gain.setEnabled(false);
		final CallbackListener smsCodeCallback = new CallbackListener() {
			// Runs when the send request finishes. Any result re-enables the button and clears the
			// loader; then 0 starts the countdown and any other code shows a response toast.
			@Override
			public void callback(int i, Object data) {
				nd_bind_phone_number_gain.setEnabled(true);
				notifyLoadStatus(false);
				switch (i) {
				case 0:
					Toast.makeText(getContext(),
							R.string.nd_sms_had_send_tip,
							Toast.LENGTH_LONG).show();
					// handlerWait disables the button again right after the callback re-enabled
					// it, so it stays off for the whole countdown.
					handlerWait();
					
					break;
				default:
					HttpToast.showResponseToast(this, getContext(), i);
					break;
				}
			}
		
		};
		
		add(smsCodeCallback);
		notifyLoadStatus(true);
		CommplatformSdk.getInstance().sendBindSMSCode(strPhoneNum, getContext(), smsCodeCallback);
	}
	
	/**
	 * The first message is sent at once. Each tick shows num, schedules the next tick one second
	 * later and decrements, so the text reads 40, 39, … 1 over about 40 seconds. The tick that
	 * finds num at 0 re-enables the button, hides the text and resets num to 40.
	 */
	private void handlerWait() {
		nd_bind_phone_number_gain.setEnabled(false);
		nd_number_gain_text.setVisibility(View.VISIBLE);
		// A Handler built without a Looper argument binds to the calling thread's looper, so the
		// ticks run on the same thread as the callback that started them.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (num > 0) {
					nd_number_gain_text.setText(getContext().getString(
									R.string.nd_bind_phone_number_wait_format, num));
					handler.sendMessageDelayed(new Message(), 1000);
					num--;
				} else {
					nd_bind_phone_number_gain.setEnabled(true);
					nd_number_gain_text.setVisibility(View.INVISIBLE);
					num = 40;
				}
			}
		};

		handler.sendMessage(new Message());
	}
	
    /**
     * 手机号码基础合法性验证。
     * @param phoneNo 手机号码
     */
    private boolean validPhoneNo(String phoneNo) {
        // Accepts exactly 11 characters after trimming, all ASCII digits: "13812345678" passes,
        // while "138-1234-5678" fails on the dash. Each failure shows its own toast.
        String phoneNumber = phoneNo.trim();
        
        if (TextUtils.isEmpty (phoneNumber)) {
        	HttpToast.showToast(getContext(), R.string.nd_account_register_hint_phone);
        	return false;
        }
        
        boolean valid = phoneNumber.length() == 11;
        
        for (int i = 0; i < phoneNumber.length(); i++) {
            if (phoneNumber.charAt(i) < '0' || phoneNumber.charAt(i) > '9') {
                valid = false;
                break;
            }
        }
        
        if (!valid) {
        	HttpToast.showToast(getContext(), R.string.nd_phone_phone_invalid);
        	return false;
        }
        
        return true;
    }
	
	/**
	 * Validates the number and the code, then submits the bind; phoneNo is final because the
	 * callback reuses it for the result view and the success text.
	 */
	private void bindPhone() {
		final String phoneNo = nd_bind_edit_phone_number.getText().toString();
		
		if (!validPhoneNo(phoneNo)) {
			return ;
		}
		
		final String strVcode = nd_bind_edit_code.getText().toString();
		
		if(null == strVcode || strVcode.trim().equals("".trim())){
			Toast.makeText(getContext(), R.string.nd_bind_phone_number_enter_code_tip,
					Toast.LENGTH_LONG).show();
			return ;
		}
		
		// Only the bind button is disabled during the request; the callback re-enables it whatever
		// the result.
		nd_bind_phone_number_bind.setEnabled(false);
		CallbackListener<BindResultInfo> bindPhoneCodeCallback = new CallbackListener<BindResultInfo>() {
			@Override
			public void callback(int i, BindResultInfo bindResult) {
				nd_bind_phone_number_bind.setEnabled(true);
				notifyLoadStatus(false);
				switch (i) {
				// On success bindSuccess runs first, then exactly one follow-up: the reward result
				// view, a dialog with the server's non-blank resultInfo, or a dialog built from
				// the login account and the number.
				case 0:
				    BindPhoneFlow.bindSuccess(getContext());
				    
					if (null != bindResult && bindResult.isHasReward()) {
						NDPhoneBindNumberResultView.showNDPhoneBindNumberResultView(phoneNo);
					} else if (null != bindResult && null != bindResult.getResultInfo() && !bindResult.getResultInfo().trim().equals("".trim())) {
						bindResultTips(true, getContext().getString(R.string.nd_bind_phone_number_success), bindResult.getResultInfo());
					} else {
						bindResultTips(true, getContext().getString(R.string.nd_bind_phone_number_success), getContext().getString(R.string.nd_bind_phone_result_format_2, CommplatformSdk.getInstance().getLoginAccount(), phoneNo));
					}
					
					break;
				default:
					// On failure, a non-blank server message is shown in a failure dialog;
					// otherwise the response code becomes a toast.
					if (null != bindResult && null != bindResult.getResultInfo() && !bindResult.getResultInfo().trim().equals("".trim())) {
						bindResultTips(false, getContext().getString(R.string.nd_bind_phone_failure), bindResult.getResultInfo());
					} else {
						HttpToast.showResponseToast(this, getContext(), i);
					}
					break;
				}
			}
		};
		
		add(bindPhoneCodeCallback);
		notifyLoadStatus(true);
		CommplatformSdk.getInstance().bindPhoneNo(strVcode, phoneNo, getContext(), bindPhoneCodeCallback);
	}
	
	/**
	 * The dialog can only be closed with its confirm button, because the key listener consumes
	 * back and outside touches do not cancel it. Confirm returns to the previous view only when
	 * isSuccess is true, so after a failure the user stays on this form to retry.
	 */
	private void bindResultTips(final boolean isSuccess, String title, String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.nd_bind_phone_result_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(isSuccess){
					UtilControlView.showPreView(null);
				}
			}
		});
		
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {  
	         @Override  
	         public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
	                switch(keyCode){  
	                case KeyEvent.KEYCODE_BACK:  
	                    return true;      
	                }  
	               return false;  
	            }  
	      });  
		
		// setCanceledOnTouchOutside is a method of the Dialog itself, so it is called on the
		// instance that show() returns.
		builder.show().setCanceledOnTouchOutside(false);
	}

	/**
     * 显示从登录进入的绑定手机号码界面
     */
	public static void showFromLogin(String phoneNumber) {
		// The number travels in a message keyed by NDPhoneBindNumberView_Params, and getParam
		// picks it up when the view is created.
		ContentMessage msgParam = new ContentMessage(ConstantMessageId.NDPhoneBindNumberView_Params);
		msgParam.put("phoneNumber", phoneNumber);
    	UtilControlView.showView(ConstantView.NDPhoneBindNumberView, false, msgParam);
	}

	public static void showInner() {
		UtilControlView.showView(ConstantView.NDPhoneBindNumberView, true, null);
	}

    /**
     * 显示从SDK进入的绑定手机号码界面
     */
	public static void showFromSDK(Context context, String phoneNumber) {
		ContentMessage msgParam = new ContentMessage(ConstantMessageId.NDPhoneBindNumberView_Params);
		msgParam.put("phoneNumber", phoneNumber);
		// Sends the same message as showFromLogin, but through the showView overload that takes a
		// context, with -1 as its second argument.
		UtilControlView.showView(context, -1, ConstantView.NDPhoneBindNumberView, msgParam);
	}
	
	/**
	 * Reads the prefill number, then removes the message whether or not it was found, so a later
	 * creation without a new show call finds no old number.
	 */
	@SuppressWarnings("unchecked")
	private void getParam() {
		ContentMessage message = UtilControlView.getMessage(ConstantMessageId.NDPhoneBindNumberView_Params);
		if (message != null) {
			phoneNumber = (String)message.get("phoneNumber");
		}
		UtilControlView.removeMessage(ConstantMessageId.NDPhoneBindNumberView_Params);
	}

}
