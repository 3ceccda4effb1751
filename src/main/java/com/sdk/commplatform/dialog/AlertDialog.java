/*
 * Two-button alert dialog with an optional title and message. The setters can be called before the
 * dialog is shown: values that arrive before onCreate are kept in fields and applied once the
 * views exist. Only the OK button runs the callback, and any button click dismisses the dialog and
 * clears the static instance.
 */
package com.sdk.commplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sdk.commplatform.r.R;

public class AlertDialog extends Dialog implements View.OnClickListener{
	public interface Callback{
		public void onClick(View v);
	}
	private Callback mListener = null;
	private String mStrTitle = "";
	private String mStrMsg = "";
	/**
	 * Set by getInstance and cleared on any button click.
	 */
	private static AlertDialog instance = null;
	
	private TextView mTvTitle;
	private TextView mTvMsg;

	private View mBtnOk;
	private View mBtnCancel;
	private boolean mbHideCancel = false;
	/**
	 * Creates a new dialog on each call and replaces the stored reference.
	 */
	public static AlertDialog getInstance(Context context){
		instance = new AlertDialog(context);
		return instance;
	}
    public AlertDialog(Context context)
    {
        super(context);
    }
    protected void onCreate(Bundle paramBundle){
 		super.onCreate(paramBundle);
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.alpha = 1.0F;
        localLayoutParams.gravity = Gravity.CENTER;
        // 点击对话框之外的区域能够取消该对话框
        setCanceledOnTouchOutside(true);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get5_alert_dialog);
        mBtnOk = findViewById(R.id.find_course);
        mBtnCancel = findViewById(R.id.cancel_dialog);
        
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        mTvMsg = (TextView)findViewById(R.id.tv_message);
        
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        // Applies text and visibility requested before the views existed.
        if(mStrMsg.length() != 0){
        	setMessage(mStrMsg);
        }
        if(mStrTitle.length() != 0){
        	setTitle(mStrTitle);
        }
        if(mbHideCancel){
        	hideCancel();
        }
 	}
    
    public AlertDialog setListener(Callback listener){
    	mListener = listener;
    	// Setters return this dialog so calls can be chained.
    	return this;
    }
	@Override
	public void onClick(View v) {
		// The OK callback runs once and is then dropped, so a repeated click cannot fire it again.
		if(v.getId() == R.id.find_course){
			if(mListener != null){
				mListener.onClick(v);
				mListener = null;
			}
			dismiss();
		}else{
			dismiss();
		}
		instance = null;
	}
	/**
	 * Before onCreate the view is null, so the text is stored for onCreate to apply.
	 */
	public AlertDialog setTitle(String strTitle){
		if(mTvTitle != null){
			mTvTitle.setText(strTitle);
		}else{
			mStrTitle = strTitle;
		}
		return this;
	}
	public AlertDialog setMessage(String strMsg){
		if(mTvMsg != null){
			mTvMsg.setText(strMsg);
		}else{
			mStrMsg = strMsg;
		}
		return this;
	}
	/**
	 * Hides the cancel button now if it exists, or records the request for onCreate.
	 */
	public AlertDialog hideCancel(){
		if(mBtnCancel != null){
			mBtnCancel.setVisibility(View.GONE);
			mbHideCancel = false;
		}else{
			mbHideCancel = true;
		}
		return this;
	}
	
}
