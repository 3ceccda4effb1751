/*
 * Runs the first step of phone-based password recovery: choose a country, type a phone number and
 * request a reset SMS code. On creation, the country defaults to the SIM or locale country matched
 * against the bundled country XML. When the view is re-entered, a country picked in
 * NDCountryChooseView arrives in the NDPhoneCountryInfo message. Next joins the shown country
 * prefix with the typed number, checks the result with checkInput and libphonenumber, and sends
 * the code request. Success opens NDPhoneGetCodeView with the prefix and number, while response
 * -10011 offers to register that number instead.
 */
package com.sdk.commplatform.phone.views;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.account.views.NDAccountRegisterView;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.country.Content;
import com.sdk.commplatform.country.NDCountryChooseView;
import com.sdk.commplatform.country.PullXmlParser;
import com.sdk.commplatform.country.Xmlparser;
import com.sdk.commplatform.dialog.AlertDialog;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.widget.NdFrameInnerContent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * 忘记密码
 */
public class NDPhoneFindPasswordView extends NdFrameInnerContent {

	/**
	 * Country prefix plus typed number: "+86" and "13812345678" give "+8613812345678". It is
	 * rebuilt on each Next press and sent to the SDK.
	 */
	protected String mstrPhoneNum = "";
	protected View mChooseCountry;
	protected TextView mPhoneCountryCode;
	protected TextView mPhoneCountryName;
	protected EditText mPhoneNumEdit;
	protected ImageView mPhoneNumClear;
	protected Button mBtnNext;
	protected TextView mViewAgreement;
	
	/**
	 * Key under which the pending SMS request callback is stored; while one is stored, Next does
	 * nothing.
	 */
	protected static final int ACT_GETCODE = 3;
	
	public NDPhoneFindPasswordView(Context context) {
		super(context);
	}

	/**
	 * Standard title bar with a back button and scrolling content, but no right button and no
	 * bottom bar.
	 */
	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_find_password_title);
		mRightBtnEnable = false;
		mRightBtnTxt = "";
		mRightAction = null;
		mIsBottomBarEnable = false;
		mIsContentScroll = true;
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_find_password, null);
	}


	@Override
	protected void initView(View v) {
		mBtnNext = (Button) v.findViewById(R.id.nd_find_password_gain);
		mChooseCountry = v.findViewById(R.id.nd_find_password_choose_country);
		mPhoneCountryCode = (TextView) v.findViewById(R.id.nd_find_password_country_num);
		mPhoneCountryName = (TextView) v.findViewById(R.id.nd_find_password_country_name);
		mPhoneNumEdit = (EditText) v.findViewById(R.id.nd_find_password_phone);
		mPhoneNumClear = (ImageView) v.findViewById(R.id.nd_find_password_phone_num_clear);
		mViewAgreement = (TextView) v.findViewById(R.id.nd_account_register_phone_agreement);
		// The watcher and the clear button together keep the clear icon shown only while the field
		// has text.
		mPhoneNumEdit.addTextChangedListener(new PhoneTextWatcher());
		mPhoneNumClear.setOnClickListener(new ClearListener());
		
		mBtnNext.setOnClickListener(new NextListener());
		
		mChooseCountry.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NDCountryChooseView.show();
			}
			
		});
		
		
		// When the law substring occurs in the agreement text, only that part becomes clickable:
		// law found at index 10 with length 4 gets a span over 10–14. LinkMovementMethod is what
		// lets the span receive clicks. Otherwise the whole TextView opens the agreement.
		final String text = getContext().getString(R.string.nd_account_register_agreement);
		final String law = getContext().getString(R.string.nd_account_register_agreement_law);
		if (text.indexOf(law) >= 0) {
			SpannableString ss = new SpannableString(text);
			int pos = text.indexOf(law);
			int length = law.length();
			ss.setSpan(new AgreementSpan(), pos, pos + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			mViewAgreement.setText(ss);
			mViewAgreement.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			mViewAgreement.setText(text);
			mViewAgreement.setOnClickListener(new ViewClickListener());
		}
	}
	

	/**
	 * A new instance guesses the country from the SIM and the locale; an existing one instead
	 * reads the country passed back in the NDPhoneCountryInfo message, if there is one.
	 */
	@Override
	protected void _initContent(boolean isNew, int fromVId) {
		clearFocus();
		if (isNew) {
			getCountryNameAndCode();
		} else {
			getCountryNameAndCodeByMsg();
		}
	}

	@Override
	public NdFrameInnerContent onConfigurationChanged(int _navFlag) {
		return super.onConfigurationChanged(_navFlag);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
   
	/**
	 * 获取国家的名字和区号
	 */
	private void getCountryNameAndCode()
	{
		// Starts from the locale's country letters and lets the first non-empty SIM country
		// override them. It then looks the letters up by abbreviation in the raw country list, and
		// only on a match shows "+code" and the list's name. With no match, or a parse failure,
		// the fields keep their current text.
		Boolean bCountry = false;
		TelephonyManager tm;
		String[] strArr = null;
		String strCountryCode = "";
		String strCountryName = getContext().getResources().getConfiguration().locale.getCountry();
		Content result = null;
		ArrayList<Content> mListData = new ArrayList<Content>();
		Xmlparser xmlparser = new PullXmlParser();
		// Parse errors are printed and leave the list empty, so no country matches.
		try (InputStream xml = getContext().getResources().openRawResource(R.raw.country)) {
			mListData = (ArrayList<Content>) xmlparser.parse(xml);
		}catch (Exception e) {
			e.printStackTrace();
		}
		tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null)
		{
			// The SIM ISO code is upper-cased and split on commas, and the first non-empty piece
			// wins: "cn" becomes "CN". An empty SIM value yields one empty piece, so the locale
			// value is kept.
			strArr = tm.getSimCountryIso().toUpperCase().split(",");
			for( int i=0; i< strArr.length; i++ )
			{
				if( !strArr[i].equals("") )
				{
					strCountryName = strArr[i];
					break;
				}
			}
		}

		if( !TextUtils.isEmpty(strCountryCode) )
		{
			for (Iterator<Content> it = mListData.iterator(); it.hasNext();)
			{
				result = it.next();
				if (strCountryCode.equals(result.getCode()))
				{
					strCountryName = result.getName();
					bCountry = true;
					break;
				}
			}
		}
		else
		{
			if( !TextUtils.isEmpty(strCountryName) )
			{
				for (Iterator<Content> it = mListData.iterator(); it.hasNext();)
				{
					result = it.next();
					// A match on abbreviation supplies both the dialing code and the display name.
					if (strCountryName.equals(result.getAbbr()))
					{
						strCountryCode = result.getCode();
						strCountryName = result.getName();
						bCountry = true;
						break;
					}
				}
			}
		}
		
		if( bCountry && !TextUtils.isEmpty(strCountryCode) && !TextUtils.isEmpty(strCountryName) )
		{
			mPhoneCountryCode.setText( "+"+strCountryCode );
			mPhoneCountryName.setText( strCountryName );
		}
	}
	
	/**
	 * 获取选择国家信息
	 */
	private void getCountryNameAndCodeByMsg()
	{
		// Applies the country sent back in NDPhoneCountryInfo, then removes the message so it is
		// applied only once; with no message the fields stay unchanged.
		String strCountryCode="";
		String strCountryName="";
    	ContentMessage cMsg = UtilControlView.getMessage(ConstantMessageId.NDPhoneCountryInfo);
    	if( null != cMsg )
    	{
    		strCountryCode = "+"+cMsg.get("CountryCode").toString();
    		strCountryName = cMsg.get("CountryName").toString();
    		mPhoneCountryCode.setText( strCountryCode );
    		mPhoneCountryName.setText( strCountryName );
    		UtilControlView.removeMessage(ConstantMessageId.NDPhoneCountryInfo);
    	}
	}

	
	//手机号获取验证码
	private void phoneGetCode()
	{
		// Only one code request runs at a time: the callback is stored under ACT_GETCODE and
		// removes itself when the response arrives.
		if (getCallback(ACT_GETCODE) == null)
		{
			CallbackListener<Object> callback = new CallbackListener<Object>() {

				@Override
				public void callback(int responseCode, Object t) {
					remove(ACT_GETCODE);
					notifyLoadStatus(false);
					mBtnNext.setEnabled(true);
					// Success passes the displayed prefix (such as "+86") and the trimmed number
					// to the code-entry view; -10011 opens the register prompt.
					if (responseCode == 0) {
						HttpToast.showToast(mParent, R.string.sms_notify);
						ContentMessage cMsg= new ContentMessage(ConstantMessageId.NDPhoneNumber);
						cMsg.put("CountryCode", mPhoneCountryCode.getText());
						cMsg.put("PhoneNum", mPhoneNumEdit.getText().toString().trim());
						NDPhoneGetCodeView.show(cMsg);
					} else if(-10011 == responseCode){
						noRegisterDialog();
					} else {
						HttpToast.showResponseToast(this, getContext(), responseCode);
					}
				}
			};

			mstrPhoneNum = mPhoneNumEdit.getText().toString().trim();
			String phone = mstrPhoneNum;
			mstrPhoneNum = mPhoneCountryCode.getText().toString().trim() + mstrPhoneNum;

			// checkInput gets a fixed nine-character second argument, so its 6–12 length rule on
			// that argument always passes and only the number rules decide.
			if (!checkInput(phone, "123456789"))
			{
				// A rejected number is cleared and refocused; checkInput has already shown the
				// reason.
				mPhoneNumEdit.setText("");
				mPhoneNumEdit.requestFocus();
				return;
			}
			else
			{
				// The text starts with the shown prefix. When that prefix begins with "+", its
				// country code decides the region, and the default-locale region serves only as a
				// fallback for text without one.
				PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
				try {
					String country = Locale.getDefault().getCountry();
					Phonenumber.PhoneNumber numberProto = phoneUtil.parse(mstrPhoneNum, country);
					boolean isValid = phoneUtil.isValidNumber(numberProto);
					if (isValid == false)
					{
						HttpToast.showToast(mParent, R.string.reg_notify_error);
						return ;
					}
				} catch (NumberParseException e) {
					e.printStackTrace();
					HttpToast.showToast(mParent, R.string.reg_notify_error);
					return ;
				} 

			}
			// The button stays disabled until the callback re-enables it, whatever the response.
			notifyLoadStatus(false);
			add(ACT_GETCODE, callback, true);
			notifyLoadStatus(true);
			mBtnNext.setEnabled(false);
			CommplatformSdk.getInstance().sendPasswordSMSCode(mstrPhoneNum, getContext(), callback);
		}
	}
	
	
	/**
	 * 判断输入内容是否合规则
	 * @param name
	 * @param password
	 * @return 是否满足规则
	 */
	private boolean checkInput(String name, String password)
 	{    
 	    // Checks that every character from the second one on is a digit, then requires at least 6
 	    // characters in name, then a non-blank second argument of 6–12 characters. Each failure
 	    // shows its own toast and returns false. For example, "13812345678" passes, "12345" fails
 	    // the length rule, and null fails at once.
 	    boolean result = true;    
 	    if (name != null ) {                
 	        for(int i=1; i<name.length(); i++){                           
 	            char c = name.charAt(i);                           
 	            if(c < '0' || c > '9'){
 	    	        result=false;
 	                HttpToast.showToast(getContext(), R.string.nd_regist_phone_format_incorrent);
 	                return result;                   
 	            }                   
 	        }
 	        
 	       if (name.length() < 6) { 	    	   
 	    	   result=false;
 	    	    HttpToast.showToast(getContext(), R.string.nd_91acount_check_corrent); 
 	    	   return result;
 	       } 
 	       if (password != null && password.trim().length() != 0 ) 
 	       {                
	           if ((password.length() < 6 || password.length() > 12))
	           {                    
	        	   result = false;
				   HttpToast.showToast(getContext(), R.string.nd_password_null_corrent);
				   return result;
			   }
 	        
           }else{ 
        	   result = false;
			   HttpToast.showToast(getContext(), R.string.nd_password_null);
			   return result;
		   } 	       
      }else{               
    	  result = false;
    	  HttpToast.showToast(getContext(), R.string.nd_91acount_check);
    	  return result;
      }
      
        return result;
 	}
	
	
	/**
	 * 显示该手机号尚未注册
	 */
	private void noRegisterDialog()
	{
		// Confirming carries the same prefix and number to the registration view, so the user need
		// not retype them.
		AlertDialog dialog = new AlertDialog(getContext());
		dialog.setListener(new AlertDialog.Callback(){
			@Override
			public void onClick(View v) {
				ContentMessage cMsg= new ContentMessage(ConstantMessageId.NDPhoneNumber);
				cMsg.put("CountryCode", mPhoneCountryCode.getText());
				cMsg.put("PhoneNum", mPhoneNumEdit.getText().toString().trim());
				NDAccountRegisterView.show(cMsg, false);
			}
		});
	    dialog.show();
	    dialog.setTitle(NDPhoneFindPasswordView.this.getResources().getString(R.string.nd_find_password_no_register_title));
	    dialog.setMessage(NDPhoneFindPasswordView.this.getResources().getString(R.string.nd_find_password_no_register_msg));
	}
	
	
	
	/**
	 * 弹框提示平台在维护中
	 * @param string 提示语
	 */
	private void maintenacePlatformDialog(String string)
	{
		// Single-button notice: the listener does nothing on click and the cancel button is
		// hidden.
		AlertDialog dialog = new AlertDialog(getContext());
		dialog.setListener(new AlertDialog.Callback(){
			@Override
			public void onClick(View v) {
			}
		});
	    dialog.show();
	    dialog.setTitle(NDPhoneFindPasswordView.this.getResources().getString(R.string.nd_find_password_no_register_title));
	    dialog.setMessage(string);
	    dialog.hideCancel();
	}
	
	
	public static void show(String account) {
		// Opens this view with the account in an NDPhoneFindPasswordView_Params message.
		ContentMessage message = new ContentMessage(ConstantMessageId.NDPhoneFindPasswordView_Params);
		message.put("account", account);
    	UtilControlView.showView(ConstantView.NDPhoneFindPasswordView, message);
	}
	
	/**
	 * 清除手机号码
	 */
	public class  ClearListener implements View.OnClickListener{

		public void onClick(View v) {
			// Emptying the field also fires PhoneTextWatcher, which hides this clear icon.
			mPhoneNumEdit.setText("");
			
		}
	}
	
	/**
	 * 手机号码输入框的内容监听
	 */
	public class PhoneTextWatcher implements TextWatcher{

		/**
		 * Shows the clear icon while the field has any text and hides it when the field is empty;
		 * INVISIBLE keeps its layout space.
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {			
			String strNum = String.valueOf(s);
			if(strNum.length()!=0) {
				mPhoneNumClear.setVisibility(View.VISIBLE);
			}else{
				mPhoneNumClear.setVisibility(View.INVISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {		}
		
	}
	
	private class NextListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			phoneGetCode();
		}
	}

	private class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Used only when the agreement text lacks the law substring, so the whole TextView
			// acts as the link.
			if (v == mViewAgreement) {
				UtilControlView.showView(ConstantView.AccountRegisterAgreementView, null);
			}
		}
	}
	
	/**
	 * The clickable part of the agreement text opens the agreement view and is drawn underlined in
	 * the agreement colour.
	 */
	private class AgreementSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			System.out.println("AgreementSpan");
			UtilControlView.showView(ConstantView.AccountRegisterAgreementView, null);
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getContext().getResources().getColor(R.color.hw_agreement_text_color));
			ds.setUnderlineText(true);
		}
	}

}
