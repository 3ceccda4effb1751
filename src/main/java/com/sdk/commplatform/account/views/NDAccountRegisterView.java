/*
 * Phone-number step of account registration: the user picks a country, types a number and requests
 * an SMS code, and on success the country code and number go to NDPhoneVerifyView in an
 * NDPhoneNumber message. The shown country comes from one of three sources: a previous
 * NDPhoneNumber message, the raw country XML matched against the SIM or locale country, or, when
 * the view is shown again, an NDPhoneCountryInfo message. phoneGetCode validates the code-prefixed
 * number with libphonenumber and the local digits with checkInput and PhoneNumberUtils before
 * calling sendPhoneNumber. Guest-to-register mode comes from the title message that
 * showFromControlCenter builds; it changes the title and prefixes a coloured tip.
 */
package com.sdk.commplatform.account.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.CommplatformShell;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.country.Content;
import com.sdk.commplatform.country.NDCountryChooseView;
import com.sdk.commplatform.country.PullXmlParser;
import com.sdk.commplatform.country.Xmlparser;
import com.sdk.commplatform.phone.views.NDPhoneVerifyView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.widget.NdFrameInnerContent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class NDAccountRegisterView extends NdFrameInnerContent {
	private int mWait;
	private Handler mHandler;
	protected CheckBox mViewIsAgree;
	protected TextView mViewAgreement;
	protected TextView mPhoneCountryCode;
	protected View mChooseCountry;
	protected TextView mPhoneCountryName;
	protected Button mBtnNext;
	protected ImageView  mPhoneNumClear;
	protected EditText mPhoneNumEdit;
	/**
	 * Set only when a previous NDPhoneNumber message is restored; kept with its "+", which is
	 * stripped before the country lookup.
	 */
	protected String mstrCountryCode = "";
	/**
	 * Holds the typed digits; phoneGetCode replaces it with the country code text plus the digits,
	 * which is what sendPhoneNumber receives.
	 */
	protected String mstrPhoneNum="";
	private static String sPreRegisterAccount = null;
	/**
	 * Keys under which pending callbacks are added; getCallback with the same key tells whether
	 * that request is still running.
	 */
	private static final int ACT_PRE_REGISTER_ACCOUNT = 1;
	private static final int ACT_REGISTER = 2;
	private static final int ACT_GETCODE = 3;
	/**
	 * Set by configureFrameView and read by initView to choose the tip text.
	 */
	protected boolean isGuestToRegister=false;
	protected String guestTip;
	protected String registertip;
	protected TextView mTextViewTip;
	protected SpannableString spanString;

	/**
	 * Emptying the field this way also disables Next, which PhoneTextWatcher does not do.
	 */
	public class ClearListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mPhoneNumEdit.setText("");
			mBtnNext.setEnabled(false);
		}
	}

	private class NextListener implements View.OnClickListener {
		public void onClick(View paramView) {
			phoneGetCode();
		}
	}

	/**
	 * With the message from showFromControlCenter, the first call finds no consumed key, enters
	 * guest mode with the message's title and marks the message. The next call finds consumed,
	 * leaves guest mode and removes the message, so a third call uses the default title. With no
	 * message at all, isGuestToRegister keeps its current value.
	 */
	@Override
	protected void configureFrameView() {
		// the guest-register message is used once, then removed on the next pass
		ContentMessage aMessage = UtilControlView.getMessage(ConstantMessageId.AccountRegisterView_Params_Title);
		String tit = getContext().getString(R.string.nd_account_register_title);
		if(aMessage!=null){
			String tem = (String) aMessage.get("consumed");
			if(tem!=null){
				isGuestToRegister=false;
				UtilControlView.removeMessage(ConstantMessageId.AccountRegisterView_Params_Title);
			}else{
				isGuestToRegister=true;
				tit = (String) aMessage.get("title");
				aMessage.put("consumed", "true");
			}
		}
		
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = tit;
		mIsBottomBarEnable  = false;
		mIsContentScroll = true;
	}

	public NDAccountRegisterView(Context paramContext) {
		super(paramContext);
	}

	@Override
	protected View inflate(LayoutInflater layoutInflater) {

		return layoutInflater.inflate(R.layout.nd_account_register_phone, null);
	}

	protected void initView(View paramView) {
		ViewClickListener viewClickListener = new ViewClickListener();
		guestTip = getResources().getString(R.string.nd_account_guest_to_register_tip);
		registertip = getResources().getString(R.string.nd_account_register_phone_tip);
		// The guest tip is coloured by a span covering only its own length, so the registertip
		// text after it keeps the default colour.
		if(isGuestToRegister){
			spanString = new SpannableString(guestTip+registertip);
			spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.hw_agreement_text_color)),
					0, guestTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			spanString = new SpannableString(registertip);
		}
		mBtnNext = (Button) paramView.findViewById(R.id.nd_account_register_phone_gain);
		mChooseCountry = paramView.findViewById(R.id.nd_account_register_phone_choose_country);
		mPhoneCountryCode = (TextView) paramView.findViewById(R.id.nd_account_register_phone_country_num);
		mPhoneCountryName =  (TextView)paramView.findViewById(R.id.nd_account_register_phone_country_name);
		mPhoneNumEdit = (EditText)paramView.findViewById(R.id.nd_account_register_phone_phone);
		mPhoneNumClear =(ImageView)paramView.findViewById(R.id.nd_phone_num_clear);
		mTextViewTip = (TextView) paramView.findViewById(R.id.hw_register_tip);
		mTextViewTip.setText(spanString);
		mViewAgreement = ((TextView)paramView.findViewById(R.id.nd_account_register_phone_agreement));
		String agreementStr = getContext().getString(R.string.nd_account_register_agreement);
		String toFind = getContext().getString(R.string.nd_account_register_agreement_law);
		// When the law phrase occurs in the agreement text, only that phrase becomes a clickable
		// link; otherwise the whole TextView opens the agreement view through ViewClickListener.
		if (agreementStr.indexOf(toFind) >= 0) {
			SpannableString localSpannableString = new SpannableString(agreementStr);
			int i = agreementStr.indexOf(toFind);
			if (i == -1) {
				i = 0;
			}
			int j = toFind.length();
			localSpannableString.setSpan(new AgreementSpan(), i, i + j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(Color.rgb(73, 170, 39));
			localSpannableString.setSpan(localForegroundColorSpan, i, i + j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mViewAgreement.setText(localSpannableString);
			// LinkMovementMethod is what makes the ClickableSpan respond to taps.
			mViewAgreement.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			mViewAgreement.setText(agreementStr);
			mViewAgreement.setOnClickListener(viewClickListener);
		}
		
		mPhoneNumEdit.addTextChangedListener(new PhoneTextWatcher());
		mPhoneNumClear.setOnClickListener(new ClearListener());
		mBtnNext.setOnClickListener(new NextListener());
		mChooseCountry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NDCountryChooseView.show();
			}
		});
	}
	@Override
	protected void _initContent(boolean isNewContent, int viewIdFrom) {
		// A new content restores country and number from an NDPhoneNumber message if one exists,
		// otherwise derives the country from SIM or locale; a returning content only applies a
		// country passed in NDPhoneCountryInfo.
		if (isNewContent) {
			// As on the login screen, the channel is set up when no one is logged in yet.
			if (!CommplatformShell.getInstance().isLogined()) {
				initTransportAisle();
			}
			if (!getCountryCodeAndNumByFind()) {
				getCountryNameAndCode("");
			}
		} else {
			
			getCountryNameAndCodeByMsg();
		}
	}

	/**
	 * The callback is registered with add before the request starts; loading shows until it
	 * arrives, and any non-zero status is toasted.
	 */
	private void initTransportAisle() {
		CallbackListener<Object> transportAisleCallback = new CallbackListener<Object>() {

			@Override
			public void callback(int statusCode, Object data) {
				notifyLoadStatus(false);
				if (statusCode != 0) {
					HttpToast.showResponseToast(this, getContext(), statusCode);
				}
			}
		};
		add(transportAisleCallback);
		notifyLoadStatus(true);
		CommplatformSdk.getInstance().initTransportAisle(getContext(), transportAisleCallback);
	}

	private void getPreRegisterAccount() {
		CallbackListener<String> preRegistCallback = new CallbackListener<String>() {
			
			@Override
			public void callback(int paramInt, String result) {
				notifyLoadStatus(false);
			}
		};
		notifyLoadStatus(false);
		add(ACT_PRE_REGISTER_ACCOUNT, preRegistCallback, true);
		notifyLoadStatus(true);
		CommplatformSdk.getInstance().getPreRegisterAccount(getContext(), preRegistCallback);
	}

	// 获取验证码
	private void phoneGetCode(){
		// The ACT_GETCODE entry exists from add until the callback removes it, so a tap while a
		// request is pending does nothing.
		if(getCallback(ACT_GETCODE) == null) {
			CallbackListener<Object> callback = new CallbackListener<Object>(){
				public void callback(int flag, Object result) {
					NDAccountRegisterView.this.remove(ACT_GETCODE);
					NDAccountRegisterView.this.notifyLoadStatus(false);
					mBtnNext.setEnabled(true);
					// On success the country code text and trimmed digits go to the verify view in
					// an NDPhoneNumber message; the Next button is re-enabled for every outcome.
					if(flag == 0) {
						HttpToast.showToast(mParent, R.string.sms_notify);
						ContentMessage params = new ContentMessage(ConstantMessageId.NDPhoneNumber);
						params.put("CountryCode",mPhoneCountryCode.getText());
						params.put("PhoneNum",mPhoneNumEdit.getText().toString().trim());
						NDPhoneVerifyView.show(params);
					} else if(310016 == flag){
						HttpToast.showToast(mParent, R.string.reg_notify_too_much_error);
					}else{
						HttpToast.showResponseToast(this, mParent, flag);
					}
				}
			};
			mstrPhoneNum = mPhoneNumEdit.getText().toString().trim();
			String phoneCheck=mPhoneNumEdit.getText().toString().trim();
			// Example: code text "+44" and digits "7700900123" give "+447700900123". That full
			// string is parsed and sent, while phoneCheck keeps the local digits for checkInput
			// and isGlobalPhoneNumber.
			mstrPhoneNum=mPhoneCountryCode.getText().toString().trim()+mstrPhoneNum;
			PhoneNumberUtil phonenumberutil = PhoneNumberUtil.getInstance();
			try {
				// Parsing falls back to the default locale's region. A number that does not parse,
				// or parses but is invalid, stops here.
				String countrynum = Locale.getDefault().getCountry();
				// With a leading "+" the country code inside the string decides the region, and
				// the locale country is not used.
				Phonenumber.PhoneNumber phonenumber = phonenumberutil.parse(mstrPhoneNum, countrynum);
				boolean ValidNumber = phonenumberutil.isValidNumber(phonenumber);
				if (!ValidNumber) {
					HttpToast.showToast(mParent, R.string.reg_notify_error);
					return ;
				}
			} catch (NumberParseException e) {
				e.printStackTrace();
				HttpToast.showToast(mParent, R.string.reg_notify_error);
				return ;
			}
			// The fixed 9-character password only gets past checkInput's password rules.
			if(checkInput(phoneCheck,"123456789")){
				boolean flag=PhoneNumberUtils.isGlobalPhoneNumber(phoneCheck);
				if(!flag){
					HttpToast.showToast(getContext(), R.string.nd_regist_phone_format_incorrent);
				}else{
					// The callback is added under ACT_GETCODE and Next is disabled before the
					// request goes out, so the guard above blocks repeats until the result
					// arrives.
					notifyLoadStatus(false);
					add(ACT_GETCODE, callback, true);
					notifyLoadStatus(true);
					mBtnNext.setEnabled(false);
					CommplatformSdk.getInstance().sendPhoneNumber(mstrPhoneNum, getContext(), callback);
				}
			}
				
			
		}
	}
	/**
	 * Restores country and number from an NDPhoneNumber message, removes the message and returns
	 * true; with no message it changes nothing and returns false. The code is looked up without
	 * its "+", so "+44" becomes "44".
	 */
	private boolean getCountryCodeAndNumByFind() {

		ContentMessage cMsg = UtilControlView.getMessage(ConstantMessageId.NDPhoneNumber);
		if (cMsg != null) {
			mstrCountryCode = cMsg.get( "CountryCode").toString();
			mstrPhoneNum = cMsg.get("PhoneNum").toString().trim();
			getCountryNameAndCode(mstrCountryCode.replace("+", ""));
			mPhoneNumEdit.setText(mstrPhoneNum);
			UtilControlView.removeMessage(ConstantMessageId.NDPhoneNumber);
			return true;
		}
		return false;
	}

	/**
	 * Resolves the code and name to display from the raw country list. The name starts as the
	 * locale's country and is replaced by the first non-empty comma-separated part of the
	 * upper-cased SIM country. A given code is matched against entry codes to take the name; with
	 * no code, the ISO country is matched against entry abbreviations to take both code and name.
	 * Example: code "" and SIM "gb" match an entry with abbreviation "GB", whose code is shown
	 * after "+" beside its name.
	 */
	private void getCountryNameAndCode(String strCoutryCode) {
		String strCountryCode  = strCoutryCode;
		String strCountryName  = getContext().getResources().getConfiguration().locale.getCountry();
		ArrayList<Content> mListBackData = new ArrayList<Content>();
		Xmlparser parser = new PullXmlParser();
		try (InputStream in = getContext().getResources().openRawResource(R.raw.country)) {
			mListBackData = (ArrayList<Content>) parser.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// the SIM country, when known, takes precedence over the locale country
		TelephonyManager tm = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			String simiso=tm.getSimCountryIso().toUpperCase();
			String a[]=simiso.split(",");
			for(int i=0;i<a.length;i++){
				if(!a[i].equals("")){
					strCountryName=a[i];
					break;
				}
			}
		}
		if (!TextUtils.isEmpty(strCountryCode)) {
			for (Content localContent : mListBackData) {
				if (strCountryCode.equals(localContent.getCode())) {
					strCountryName = localContent.getName();	
					break;
				}
			}
		} else if (!TextUtils.isEmpty(strCountryName)) {
			for (Content localContent : mListBackData) {
				if (strCountryName.equals(localContent.getAbbr())) {
					strCountryCode = localContent.getCode();
					strCountryName = localContent.getName();	
					break;
				}
			}
		}
		// The views change only when both values are non-empty; an unmatched abbreviation with no
		// code leaves the previous text in place.
		if (!TextUtils.isEmpty(strCountryCode) && !TextUtils.isEmpty(strCountryName)) {
			
			mPhoneCountryCode.setText("+" + strCountryCode);
			mPhoneCountryName.setText(strCountryName);
		}	
	        
	}

	/**
	 * Applies a country sent in an NDPhoneCountryInfo message, prefixing "+" to its code, and
	 * removes the message so it is applied once.
	 */
	private void getCountryNameAndCodeByMsg() {
		String strCountryCode=null, strCountryName=null;
		ContentMessage cMsg   = UtilControlView.getMessage(ConstantMessageId.NDPhoneCountryInfo);
		if (cMsg != null) {
			strCountryCode = "+"+cMsg.get("CountryCode").toString();
			strCountryName = cMsg.get("CountryName").toString();
			mPhoneCountryCode.setText(strCountryCode);
			mPhoneCountryName.setText(strCountryName);
			UtilControlView.removeMessage(ConstantMessageId.NDPhoneCountryInfo);
		}
	}
		
	@Override
	public NdFrameInnerContent onConfigurationChanged(int paramInt) {
		return super.onConfigurationChanged(paramInt);
	}

	public static void show() {
		UtilControlView.showView(ConstantView.AccountRegisterView, null);
	}

	public static void show(ContentMessage paramPMessage, boolean paramBoolean) {
		UtilControlView.showView(ConstantView.AccountRegisterView, paramBoolean, paramPMessage);
	}
	
	/**
	 * Builds the title message that configureFrameView treats as guest-to-register mode, and shows
	 * the view with id 1006 from the control centre with it.
	 */
	public static void showFromControlCenter(Context ctx)
	{

		ContentMessage aMessage=new ContentMessage(ConstantMessageId.AccountRegisterView_Params_Title);
		aMessage.put("title", ctx.getResources().getString(R.string.guesttoregister));
		UtilControlView.showViewFromContronCenter(ctx, 1006, aMessage);
	}

	private class ViewClickListener implements View.OnClickListener {
		public void onClick(View paramView) {
			if (paramView == mViewAgreement){
				UtilControlView.showView(ConstantView.AccountRegisterAgreementView, null);
			}
		}
	}
	
	private class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mRightBtnEnable = isChecked;
			notifyTitleBarStatus();
		}
	}
	
	/**
	 * Tapping the law phrase opens the agreement view; updateDrawState colours and underlines it.
	 */
	private class AgreementSpan extends ClickableSpan {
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
	
	/**
	 * A non-empty field shows the clear icon and enables Next; an empty one only hides the icon.
	 */
	public class PhoneTextWatcher implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String strNum = String.valueOf(s);
			if(strNum.length() != 0){
				mPhoneNumClear.setVisibility(View.VISIBLE);
				mBtnNext.setEnabled(true);
			}else{
				mPhoneNumClear.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	} 

	/**
	 * Validates the local number and a password. From the second character on, every character
	 * must be an ASCII digit, and the number needs at least 6 characters; the password must be
	 * non-blank and 6 to 12 long. Examples: "12a456" fails the digit check, "12345" fails the
	 * length check, and "+12345" passes because its first character is skipped. Each failure shows
	 * its own toast and returns false.
	 */
	private boolean checkInput(String name, String password) {
		if (name != null) {
			// the first character is not checked, so a leading sign is allowed
			for(int i =1;i<name.length();i++){
				char c =  name.charAt(i);
				if (c<48 || c >57) {
					HttpToast.showToast(getContext(), R.string.nd_regist_phone_format_incorrent);
					return false;			
				}
			}
			if(name.length()<6){
				HttpToast.showToast(getContext(), R.string.nd_91acount_check_corrent);
				return false;
			}
		} else {
			HttpToast.showToast(getContext(), R.string.nd_91acount_check);
			return false;
		}
		if (password == null || password.trim().length() == 0) {
			HttpToast.showToast(getContext(), R.string.nd_password_null);
			return false;
		}
		if (password.length() < 6 || password.length() > 12) {
			HttpToast.showToast(getContext(), R.string.nd_password_null_corrent);
			return false;
		}
		return true;
	}
}
