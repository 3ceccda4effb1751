/*
 * Shows a phone-number login screen. It fills the account field from a stored or device account
 * list and the last login config. It gets the country code and name from a bundled country list,
 * the SIM country or a parsed number. It checks the input and starts a login through
 * CommplatformSdk. When first added while logged out, it initializes the transport channel; that
 * callback loads the account list and then calls buildAccount. On return it reads messages left in
 * UtilControlView, applying a chosen country and a phone number from the find-password flow.
 * Pending requests are registered with add under ACT_* keys alongside notifyLoadStatus, and
 * callbacks turn loading off.
 */
package com.sdk.commplatform.account.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.CommplatformShell;
import com.sdk.commplatform.account.Account;
import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.country.Content;
import com.sdk.commplatform.country.NDCountryChooseView;
import com.sdk.commplatform.country.PullXmlParser;
import com.sdk.commplatform.country.Xmlparser;
import com.sdk.commplatform.entry.Icon;
import com.sdk.commplatform.entry.LoginConfig;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.ThirdPartyPlatform;
import com.sdk.commplatform.phone.model.BindPhoneFlow;
import com.sdk.commplatform.phone.views.NDPhoneFindPasswordView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.util.NDProcessResult;
import com.sdk.commplatform.widget.NdFrameInnerContent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 平台登录视图。
 */
public class NDAccountLoginView extends NdFrameInnerContent {
    /**
     * Keys under which pending callbacks are registered with add and later looked up with
     * getCallback or dropped with remove.
     */
    private static final int ACT_ACCOUNT_LIST = 1; //账号列表获取
    private static final int ACT_3RD_PLATFORM_LIST = 2; //支持的第三方平台图标
    private static final int ACT_3RD_PLATFORM_ICON = 3; //第三方平台图标
    private static final int ACT_LOGIN = 4; //登录
    private static final int ACT_DELETE_ACCOUNT = 5; //删除账号
    private static final int ACT_CLEAR_ACCOUNT = 6; //清除账号
    
    /**
     * Placeholder put in the password field when the stored account has a non-empty sign; the
     * login click recognises it and sends the sign in place of a typed password.
     */
    private static final String FAKE_PASSWORD = "********";//当密码存在时保存到内存中的显示密码格式
    /**
     * Upper bound on the rows AccountAdapter.getCount reports, e.g. 8 stored accounts show as 5.
     */
    private static final int RECENT_COUNT = 5; //对外显示的最近访问用户数
    /**
     * Last login config, read in buildAccount and null until then; the login click compares
     * against it to choose lastPasswordLogin over login.
     */
    private LoginConfig mLoginConfig;
	private Context mCtx;
	private View mBackView;
	private View mMore;
	private View mRegView;
	private View mLogView;
	private View mUserClear;
	private View mPwdClear;
	private EditText mViewAccount;
	private EditText mViewPassword;
	private CheckBox mViewIsAutologin;
	private TextView mViewForgetSecret;
	private LinearLayout mViewOtherLogin;
	private ImageView mViewOtherIcon;
	private TextView mViewOtherTitle;
	private AlertDialog mDialog;
	private TextView mCountryCode;
	private TextView mCountryName;
	private View mMorecountries;
	private List<ThirdPartyPlatform> mPlatforms;
    
    public static void show() {
    	UtilControlView.showView(ConstantView.AccountLoginView, true, null);
    }
    
    public NDAccountLoginView(Context context) {
        super(context);
        mCtx = context;
    }

    /**
     * Sets flags the base frame reads: a title bar with a left button, a localized title, no
     * bottom bar and scrolling content.
     */
    protected void configureFrameView() {
        mTitleBarEnable = true;
        mLeftBtnEnable = true;
        mTitle = getContext().getResources().getString(R.string.nd_account_login_title);
        mIsBottomBarEnable = false;
        mIsContentScroll = true;
    }

    @Override
    protected View inflate(LayoutInflater inflater) {
        return inflater.inflate(R.layout.nd_account_login, null);
    }

    /**
     * Inflates the portrait login layout into the root in either orientation, then binds fields
     * and listeners; the auto-login row is hidden but its checkbox stays bound so buildAccount can
     * still set it.
     */
    protected void initView(View view) {
    	if(UtilControlView.screenIsPortrait()){
    	    ((ViewGroup)view).addView(inflate(getContext(), R.layout.nd_account_login_portrait, null), new LinearLayout.LayoutParams(
    	        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    	}else{
    	    ((ViewGroup)view).addView(inflate(getContext(), R.layout.nd_account_login_portrait, null), new LinearLayout.LayoutParams(
    	        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    	}
    	
		ClearListener cl = new ClearListener(); 
		FocusChangeListener fc = new FocusChangeListener();
		
        mRegView = view.findViewById(R.id.nd_account_login_reg);
        mRegView.setOnClickListener(new LeftButtonListener());
        mLogView = view.findViewById(R.id.nd_account_login_log);
        mLogView.setOnClickListener(new RightButtonListener());
        mViewAccount  = (EditText) view.findViewById(R.id.nd_account_login_account);
        mViewAccount.addTextChangedListener(new UserWatcher());
        mUserClear = view.findViewById(R.id.nd_account_login_phone_clear);
        mUserClear.setOnClickListener(cl);
        mMore=view.findViewById(R.id.nd_account_login_more);
        mMore.setOnClickListener(new MoreListener());
        mCountryCode = (TextView) view.findViewById(R.id.nd_account_phone_country_num);
        mCountryName = (TextView) view.findViewById(R.id.nd_account_phone_country_name);
        mMorecountries = view.findViewById(R.id.login_select_country_layout);
        mMorecountries.setOnClickListener(new MoreCountries());
        
        mViewPassword  = (EditText) view.findViewById(R.id.nd_account_login_password);

        mViewPassword.addTextChangedListener(new PwdTextWatcher());
        mViewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPwdClear = view.findViewById(R.id.nd_account_login_password_clear);
        mPwdClear.setOnClickListener(cl);
        mViewIsAutologin = (CheckBox) view.findViewById(R.id.nd_account_login_is_autologin);
        //自动登录选项隐藏
        findViewById(R.id.nd_account_login_autologin).setVisibility(View.GONE);
        mViewOtherLogin = (LinearLayout) view.findViewById(R.id.nd_account_login_other); 
        mViewForgetSecret = (TextView) view.findViewById(R.id.nd_account_login_forget_password);
        mViewForgetSecret.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NDPhoneFindPasswordView.show(mViewAccount.getText().toString());
			}
		});
        
        LoginStatus ls = CommplatformShell.getInstance().getLoginStatus(); 
        if ((ls == LoginStatus.GuestLogin) || (ls ==LoginStatus.AccountLogin)) {
        }
    }

    /**
     * add is true when the view is first placed and false when it is shown again. The first time,
     * the country defaults from SIM or locale and, if not logged in, the channel-init chain
     * starts. On return, a country picked elsewhere and a number from the find-password flow are
     * applied.
     */
    @Override
    protected void _initContent(boolean add, int frameId) {
	    clearFocus();
        if (add) {
        	// An empty code makes getCountryNameAndCode match by ISO abbreviation instead of by
        	// dialing code.
        	getCountryNameAndCode("");
            if(!CommplatformShell.getInstance().isLogined()){
				initTransportAisle();
			}
        }
        else {
			getCountryNameAndCodeByMsg();
			clearFindPwdAccount();
        }

    }
    
	private void hideClearButtons() {
		mUserClear.setVisibility(View.INVISIBLE);
		mPwdClear.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Fills the country labels. The starting name is the locale's two-letter country, replaced by
	 * the first non-empty SIM country ISO value. A non-empty strCode is matched against Content
	 * codes to get the name; otherwise the abbreviation is matched to get both code and name.
	 */
	private void getCountryNameAndCode(String strCode) {
		Boolean customFlag = false;
		String strCountryCode = strCode;
		String strCountryName = getContext().getResources().getConfiguration().locale.getCountry();
		
		if(mListData == null || mListData.size() == 0) {
			mListData = new ArrayList<Content>(); 

			Xmlparser pullParser = new PullXmlParser();
			// If parsing throws, the stack trace is printed and mListData stays an empty list, so
			// lookups find nothing and the next call parses again because the size is 0.
			try (InputStream is = getContext().getResources().openRawResource(R.raw.country)) {
				mListData = (ArrayList<Content>) pullParser.parse(is);
			} catch (Exception e) {
				  e.printStackTrace();
			}
		}
		TelephonyManager telManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		if(telManager != null){
			// The SIM value is upper-cased and split on commas, and the first non-empty piece is
			// taken, e.g. ",us" gives "US"; an empty value keeps the locale country.
			String[] countris = telManager.getSimCountryIso().toUpperCase().split(",");
			for(int i = 0;i < countris.length;i++){
				if(!(countris[i].equals(""))){
					strCountryName = countris[i];
					break;
				}
			}
		}
		if(!TextUtils.isEmpty(strCountryCode)){
			for(Content content : mListData){
				if(strCountryCode.equals(content.getCode())){
					strCountryName = content.getName();
					break;
				}
			}
		}else if(!TextUtils.isEmpty(strCountryName)){
			for(Content content : mListData){
				if(strCountryName.equals(content.getAbbr())){
					strCountryCode = content.getCode();
					strCountryName = content.getName();
					break;
				}
			}
		}
		// Labels change only when both values are non-empty. E.g. code "86" missing from the list
		// keeps the abbreviation as the name, showing "+86" with "CN". An empty code whose
		// abbreviation is not found leaves the labels unchanged.
		if(!TextUtils.isEmpty(strCountryCode) && !TextUtils.isEmpty(strCountryName)){
			mCountryCode.setText("+"+strCountryCode);
			mCountryName.setText(strCountryName);
		}
	}
	/**
	 * Cached country list; null or empty means it still has to be parsed from the raw resource.
	 */
	private ArrayList<Content> mListData = null;
	/**
	 * The stored code has no plus sign, so one is prepended. The message is removed after use so a
	 * later return does not apply it again.
	 */
	private void getCountryNameAndCodeByMsg() {
		ContentMessage cMsg = UtilControlView.getMessage(ConstantMessageId.NDPhoneCountryInfo);
		if(cMsg != null){
			String strCountryCode = "+" + cMsg.get("CountryCode").toString();
			String strCountryName = cMsg.get("CountryName").toString();
			mCountryCode.setText(strCountryCode);
			mCountryName.setText(strCountryName);
			UtilControlView.removeMessage(ConstantMessageId.NDPhoneCountryInfo);
		}
	}
	
	/**
	 * Consumes the NDPhoneNumber message. It deletes that number from the local AccountPool, shows
	 * it split into country and national parts, and empties the password so no stored value or
	 * placeholder remains.
	 */
	private void clearFindPwdAccount(){
		ContentMessage cMsg = UtilControlView.getMessage(ConstantMessageId.NDPhoneNumber);
		if(cMsg != null){
			String strPhoneNumber = cMsg.get("PhoneNum").toString();
			UtilControlView.removeMessage(ConstantMessageId.NDPhoneNumber);
			AccountPool.delete(getContext(), strPhoneNumber, true);
			setCountryAndPhone(strPhoneNumber);
			mViewPassword.setText("");
		}
		
	}
	@Override
	public NdFrameInnerContent onConfigurationChanged(int nConfiguration) {
	    return super.onConfigurationChanged(nConfiguration);
	}
	/**
	 * 初始化通道，成功后拉取账号列表。
	 */
	private void initTransportAisle() {
		/**
		 * 通道初始化。
		 */
		CallbackListener<Object> transportAisleCallback = new CallbackListener<Object>() {

			// Runs when channel init finishes: loading is turned off, then status 0 goes on to
			// load the account list and any other status shows the SDK's message toast.
			@Override
			public void callback(int statusCode, Object data) {
				notifyLoadStatus(false);
				if (statusCode == 0) {
					initAccountList();
				} else {
					HttpToast.showResponseToast(this, getContext(), statusCode);
				}
			}

		};
		
		//置入回调接口
		notifyLoadStatus(false);
		// The callback is registered under ACT_ACCOUNT_LIST before the request starts, and loading
		// is reset and then switched on around the call; the callback switches it off.
		add(ACT_ACCOUNT_LIST, transportAisleCallback, true);
		
		//切换为缓冲中
    	notifyLoadStatus(true);
		CommplatformSdk.getInstance().initTransportAisle(getContext(), transportAisleCallback);
	}
	
	/**
	 * 获取账号列表并初始化视图。
	 */
	private void initAccountList () {
		// Uses the cached AccountPool list when it is set. Otherwise it fetches the accounts tied
		// to the device IMEI and builds only on status 0 with non-null data, so a failed fetch
		// leaves the fields as they are.
		if (AccountPool.isSet()) {
			buildAccount(AccountPool.getList());
		} else {
			CallbackListener<ArrayList<String>> callbackAccountList = new CallbackListener<ArrayList<String>>() {
	
				@Override
				public void callback(int statusCode, ArrayList<String> data) {
					if (statusCode == 0 && data != null) {
						buildAccount(data);
					}
				}
			};
			add(ACT_ACCOUNT_LIST, callbackAccountList, true);
			CommplatformSdk.getInstance().getImeiAccountList(getContext(), callbackAccountList);
		}
	}
	
	/**
	 * 拉取账号初始化业务。
	 */
	private void buildAccount (List<String> accountList) {
		// The last login config is used only when its user name appears in accountList. Otherwise
		// the saved name is cleared, auto-login is checked and the first listed account is shown.
		boolean haveUserName = false;
		mLoginConfig = CommplatformSdk.getInstance().getLastLoginCfg(getContext());
		if (mLoginConfig != null && mLoginConfig.getUserName() != null) {
			//确认本地最近使用过的账号是否在拉取列表中
			if(-1 != accountList.indexOf(mLoginConfig.getUserName())) {
				haveUserName = true; 
			}
		}
		
		if (haveUserName) {
			mViewIsAutologin.setChecked(mLoginConfig.isAutoLogin());
	        String strUserName = mLoginConfig.getUserName();
	        setCountryAndPhone(strUserName);
	        mViewPassword.setText(mLoginConfig.getPassword());
		}else {
			CommplatformSdk.getInstance().clearLoginUserName(getContext());
			mViewIsAutologin.setChecked(true);
        	//初始化填充。
           
			if (accountList.size() > 0) {
				mViewAccount.setText(accountList.get(0));
			}
			mViewPassword.setText ((String)null);
		}
		
		// When the hosting activity is known, this step rewrites the earlier pre-fill. An
		// intent_account extra wins; otherwise the first listed account other than the one logged
		// in is used. The password is cleared either way. An empty account makes the parse in
		// setCountryAndPhone fail, which empties the field.
		if (UtilControlView.getContext() != null) {
			String existedAccount = UtilControlView.getContext().getIntent().getStringExtra("intent_account");
		    String account = existedAccount == null ? "" : existedAccount.trim();
		    mViewPassword.setText((String)null);
			if (TextUtils.isEmpty(account)) {
				for (String acc : accountList) {
					//跳过当前在线的账号。
					if (acc.equals(CommplatformSdk.getInstance().getLoginAccount())) {
						continue;
					}
					
					account = acc;
					break;
				}
			}
			setCountryAndPhone(account);
		}

		// Looks up the stored account by country label plus national number, e.g. "+1" and
		// "5551234" give "+15551234". A non-empty sign shows FAKE_PASSWORD; a missing account or
		// empty sign leaves the field empty.
		if(mViewAccount.getText() != null && !TextUtils.isEmpty(mViewAccount.getText())) {
			String loginname = mCountryCode.getText().toString() + (mViewAccount.getText().toString().trim());
			Account temp = AccountPool.getManager(getContext()).obtain(loginname);
    		if(temp == null){
    			mViewPassword.setText("");
    		}else{
    			if(TextUtils.isEmpty(temp.getSign())){
    				mViewPassword.setText("");
    			}else{
    				mViewPassword.setText(FAKE_PASSWORD);
    			}
    		}
		}
		// Setting the text above fired UserWatcher and PwdTextWatcher, which show the clear
		// buttons and hide mMore; this puts them back to the idle state.
		hideClearButtons();
		mMore.setVisibility(View.VISIBLE);
		clearFocus();
		
	}
	
	/**
	 * Parses with the default locale's region, puts the national number in the account field and
	 * updates the labels from the parsed country code, e.g. "+441234567890" gives "1234567890" and
	 * code 44. Unparseable input empties the account field. As a long, the national number carries
	 * no leading zeros.
	 */
	private void setCountryAndPhone(String strAccount) {
		try {
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();  
			Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(strAccount, Locale.getDefault().getCountry());
			
			int countryCode = phoneNumber.getCountryCode();
			long phoneLongValue = phoneNumber.getNationalNumber();
			strAccount = phoneLongValue + "";
			mViewAccount.setText(strAccount);
			getCountryNameAndCode("" + countryCode);
			
		} catch (NumberParseException e) {
			mViewAccount.setText("");
			e.printStackTrace();
		}
	}
	
    /**
     * Shows a toast for the first failed rule and returns false. Characters from index 1 on must
     * be digits, and the number needs at least 6 characters. The password must be non-blank and 6
     * to 12 characters long. E.g. "abc1234" fails at 'b', and "12345" fails the length rule. A
     * null name asks for a number.
     */
    private boolean checkInput(String userName, String password) {
        	boolean isVaild = false;
        	if (userName != null) {
	        	for(int i=1;i<userName.length();i++){
	            	char temp = userName.charAt(i);
	            	if(temp < '0' || temp > '9'){
	                	HttpToast.showToast(getContext(), R.string.nd_regist_phone_format_incorrent);
	                    return isVaild;
	                }
	            }
	        	
	        	if(userName.length() < 6) {
            		// 账号不足6位
            		HttpToast.showToast(getContext(), R.string.nd_91acount_check_corrent);
                    return isVaild;
            	}
        	
	            if(password == null || password.trim().length() == 0) {
	            	HttpToast.showToast(getContext(), R.string.nd_password_null);
	            	return isVaild;
	            }
	            // Length is counted on the untrimmed text, while the blank check trims;
	            // FAKE_PASSWORD has 8 characters and so passes.
	            if(password.length() < 6 || password.length() > 12) {
	            	HttpToast.showToast(getContext(), R.string.nd_password_null_corrent);
	            	return isVaild;
	            }
	            
	            return true;
        	} else
            {
    			// 请输入手机号或91账号。
            	HttpToast.showToast(getContext(), R.string.nd_91acount_check);
                return isVaild;
        	}
    }
    /**
     * Shows a non-cancelable dialog of recent accounts, which only its cancel button or a row pick
     * closes. Picking a row fills the national number, updates the labels from the row's code and
     * moves focus to the password.
     */
    private void showAccountPicker(){
    	UtilControlView.hideSoftInput();
        final Dialog dialog = new Dialog(mCtx,R.style.Theme_dialog);
        dialog.setContentView(R.layout.dialog_login_userlist);
        dialog.setCancelable(false);
        View btn_cancel = dialog.findViewById(R.id.dialog_login_userlist_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
        final  AccountAdapter adapter = new AccountAdapter(this.getContext(), NDAccountLoginView.this, R.layout.nd_account_login_item, R.id.nd_account_login_item_title);
		String accountCurr = mViewAccount.getText().toString();
		// The current field text is handed over so the delete callback can reset it when that
		// entry is removed.
		adapter.setCheckedAccount(accountCurr);
        ListView lv = (ListView)dialog.findViewById(R.id.dialog_login_userlist);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
            	GlobalPhone item = adapter.getItem(pos);
			    mViewAccount.setText(item.getNum());
			    getCountryNameAndCode("" + item.code);
			    mViewPassword.requestFocus();
                dialog.cancel();
            }
        });
      
        dialog.show();
    }

    /**
     * Shows the password clear button while the field has text, and enables login once the account
     * field is also non-empty; emptying it hides the button but leaves the login button's state
     * alone.
     */
    private class PwdTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String password = String.valueOf(s);
            
            if (password != null)
            {
                if (password.length() != 0) {
                    if (mPwdClear != null)
                        mPwdClear.setVisibility(View.VISIBLE);
                    if (mViewAccount.length()>0)
                    	mLogView.setEnabled(true);
                } else {
                    if (mPwdClear != null)
                        mPwdClear.setVisibility(View.INVISIBLE);
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Empties whichever field's clear button was pressed and refocuses it; login is disabled
     * afterwards because one field is now empty.
     */
    private class ClearListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == mUserClear) {
                mViewAccount.setText("");
                mViewAccount.requestFocus();
            }
            else if (v == mPwdClear) {
                mViewPassword.setText("");
                mViewPassword.requestFocus();
            }
            mLogView.setEnabled(false);
        }

    }
    
    /**
     * Opens the registration view.
     */
    private class LeftButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        	NDAccountRegisterView.show();
        }
    }
    
    /**
     * Switches between the clear button and the more-accounts button: mMore shows only while the
     * account field is empty, so the picker is reachable only then.
     */
    private class UserWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String strUserName = String.valueOf(s);
            if (strUserName.length() != 0) {
            	mUserClear.setVisibility(View.VISIBLE);
            	mMore.setVisibility(View.GONE);
                if (mViewPassword.length()>0)
                	mLogView.setEnabled(true);
            }
            else{
            	mUserClear.setVisibility(View.GONE);
            	mMore.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    
    /**
     * On any focus change hides both clear buttons, then shows the one for the focused field if
     * that field holds text.
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        	hideClearButtons();
        	if(v == mViewAccount){
        		if ((hasFocus) && (mViewAccount.getText().length()>0))
					mUserClear.setVisibility(View.VISIBLE);
        	}else if(v == mViewPassword){
        		if ((hasFocus) && (mViewPassword.getText().length()>0))
        			mPwdClear.setVisibility(View.VISIBLE);
        	}
        }
        
    }
    
    /**
     * A click is ignored while a callback is still registered under ACT_LOGIN, so only one login
     * runs at a time; the callback removes that registration first so later clicks work.
     */
    private class RightButtonListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
        	if (getCallback(ACT_LOGIN) == null) {
	    		
	    		CallbackListener<Object> cb = new CallbackListener<Object>() {
	
	    			@Override
	    			public void callback(int statusCode, Object data) {
	    				NDAccountLoginView.this.remove(ACT_LOGIN);
	    				notifyLoadStatus(false);
	    				// Statuses -104 and -114 get the password-error toast and an emptied
	    				// password field.
	    				if (statusCode == -104 ||
	    						statusCode == -114) {
	    					mViewPassword.setText("");
	    					HttpToast.showToast(mCtx, R.string.nd_account_password_error);
	    				} else if (statusCode == 0) {
	    					// On success the result is recorded and the phone-binding flow runs;
	    					// when no binding is needed the control view exits.
	    					NDProcessResult.setResult(1, statusCode);

	    					BindPhoneFlow.bindPhone(NDAccountLoginView.this, new BindPhoneFlow.BindSearchListener() {
								@Override
								public void onUnNeedBind() {
									UtilControlView.exit();
								}
	    					});
	    				} else {
	    					// Any other status shows the SDK message and re-enables the login
	    					// button.
	    					HttpToast.showResponseToast(this,
	    							getContext(), statusCode);
	    		        	mLogView.setEnabled(true);
	    				}
	    			}
	    		};
			
	    		// The login name is the country label, e.g. "+86", followed by the raw account
	    		// text; this is the form compared with LoginConfig and AccountPool names.
	    		String loginnamefinal = mCountryCode.getText().toString().trim() + mViewAccount.getText().toString();
	    		String passwordfinal = mViewPassword.getText().toString();
	    		
	    		// 自动登录选项已隐藏，不采用其勾选状态
	    		boolean autoLogin = false;
				String mPhone = mViewAccount.getText().toString();
			    // Only the national part is checked, so checkInput's digit rule never sees the
			    // plus sign of the country label.
			    if (checkInput(mPhone, passwordfinal)) {	
		    	    notifyLoadStatus(false);
		    	    add(ACT_LOGIN, cb, true);
		    		notifyLoadStatus(true);
		    		
		    		//用最近一次登陆账号进行登陆,密码为最近一次登陆成功密码
		    		if (mLoginConfig != null && passwordfinal != null
		    				&& mLoginConfig.getPassword() != null
		    				&& passwordfinal.equals(mLoginConfig.getPassword())
		    				&& mLoginConfig.getUserName() != null && mLoginConfig.getUserName().equals(loginnamefinal)) {
		    			// Typed password and full name both equal the last successful login's, so
		    			// the SDK's last-password login is used instead of a new LoginConfig.
		    			CommplatformSdk.getInstance().lastPasswordLogin(loginnamefinal, true,
		    					true, getContext(), cb, null);
		    		} else {
		    			//用其它账号登陆
		    			LoginConfig loginConfig = new LoginConfig();
		    			loginConfig.setAutoLogin(autoLogin);
		    			loginConfig.setSavePassword(true);
		    			loginConfig.setPassword(passwordfinal);
		    			loginConfig.setUserName(loginnamefinal);
		    			
		    			// The placeholder means the field shows a stored session: when the account
		    			// has a sign, it replaces the password and auto-login is turned on.
		    			if(passwordfinal.equals(FAKE_PASSWORD)) {
		    				Account temp = AccountPool.getManager(getContext()).obtain(loginnamefinal);
			    			if(temp != null && !TextUtils.isEmpty(temp.getSign())) {
			    				loginConfig.setAutoLogin(true);
			    				loginConfig.setPassword(temp.getSign());
			    			}	
			    		}
			    		
		    			CommplatformSdk.getInstance().login(loginConfig, getContext(), cb, null);
		    		}
		        }
        	}
        }
    }

    /**
     * Opens the picker only when AccountPool holds at least one account; a null or empty list does
     * nothing.
     */
    private class MoreListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        	{	
        		List<String> listAccount = AccountPool.getList();
        		if (listAccount == null || listAccount.size() == 0) {
        			return ;
        		}
        		
    	    	showAccountPicker ();
        	}
		}

    }
    /**
     * A stored account split into its country code, without a plus, and its national number.
     */
    public class GlobalPhone{
		private String num ;
		private String code;
		public String getCode() {
	        return code;
        }
		public void setCode(String code) {
	        this.code = code;
        }
		public String getNum() {
	        return num;
        }
		public void setNum(String num) {
	        this.num = num;
        }
	}
    /**
     * Lists recent accounts from AccountPool, leaving out the logged-in one, reading up to
     * TOTAL_LIMIT and showing up to RECENT_COUNT. Each row's delete button routes to onClick,
     * which deletes through the SDK and then updates the list and the login fields.
     */
    private class AccountAdapter extends ArrayAdapter<GlobalPhone> implements View.OnClickListener
    {
    	private static final int TOTAL_LIMIT = 10;
        private List<GlobalPhone> mList;
        private NdFrameInnerContent mContent;
		private String mCheckedAccount;
        
        public AccountAdapter(Context context, NdFrameInnerContent content, int resource, int textViewResourceId)
        {
            super(context, resource, textViewResourceId);
        	/** 将当前在线的号码排除在列表外。 */
        	String loginAccount = CommplatformSdk.getInstance().getLoginAccount();
        	if (TextUtils.isEmpty( loginAccount)) {
        		loginAccount = "";
        	}
        	
            mContent = content;
            // loginAccount names the entry to leave out; it is empty when nobody is logged in.
            List<String> temp = AccountPool.getList(context, loginAccount, false, TOTAL_LIMIT);
            mList = new ArrayList<GlobalPhone>();
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();  
            Phonenumber.PhoneNumber phoneNumber = null;
            GlobalPhone gp = null;
            // Each name is taken as "+", code, national number: the number is cut after 1 + code
            // length characters, e.g. "+8612345" with code 86 gives "12345". Entries that fail to
            // parse are skipped.
            for(String item : temp){
            	try {
					phoneNumber = phoneUtil.parse(item, Locale.getDefault().getCountry());
					 gp = new GlobalPhone();
					 String countryCOde = (phoneNumber.getCountryCode())+"";
					 gp.setCode(countryCOde);
					 gp.setNum(item.substring(countryCOde.length()+1));
					 mList.add(gp);
				} catch (NumberParseException e) {
					e.printStackTrace();
				}
            }
            mCheckedAccount = "";
        }
        
		public void setCheckedAccount(String account) {
			mCheckedAccount = account;
        }

        @Override
        public void clear()
        {
            mList.clear();
            this.notifyDataSetChanged();
        }

        /**
         * mList may hold up to TOTAL_LIMIT entries but at most RECENT_COUNT show, e.g. 7 entries
         * show 5, and after one is deleted the next stored entry comes into view.
         */
        @Override
        public int getCount()
        {
            // 最近访问用户数只显示RECENT_COUNT。
            return mList.size() <= RECENT_COUNT ? mList.size() : RECENT_COUNT;
        }

        @Override
        public GlobalPhone getItem(int position)
        {
            return mList.get(position);
        }
        
        /**
         * Reuses ArrayAdapter's row view, then tags the delete button with its GlobalPhone so
         * onClick knows which entry to delete.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = super.getView(position, convertView, parent);
            GlobalPhone  gp = getItem(position);
            
            View delete = view.findViewById(R.id.nd_account_login_item_delete);
            delete.setTag(gp);
            delete.setOnClickListener(this);
            TextView title = (TextView)view.findViewById(R.id.nd_account_login_item_title);
            title.setText(gp.getNum());
            
            //不用
            View checked = view.findViewById(R.id.nd_account_login_item_checked);
            
            return view;
        }

		/**
		 * Deletes "+" plus code plus number through the SDK, with the callback registered on the
		 * owning content under ACT_DELETE_ACCOUNT. On status 0 it resets the checked account if
		 * that entry went and drops the entry from mList. It empties the login fields when they
		 * showed that number or no rows remain.
		 */
		@Override
		public void onClick(View v) {
			String num = ((GlobalPhone)v.getTag()).getNum();
			final String code = ((GlobalPhone)v.getTag()).getCode();
			if (num != null) {
				final String finalNum = num;
				CallbackListener<Object> callback = new CallbackListener<Object> () {

					@Override
					public void callback(int statusCode, Object data) {
						notifyLoadStatus(false);
						if (statusCode == 0) {
							if (finalNum.equals(mCheckedAccount)) {
								mCheckedAccount = "";
							}
							for(GlobalPhone gp:mList){
								if(gp.getCode()==code && gp.getNum()==finalNum){
									mList.remove(gp);
									AccountAdapter.this.notifyDataSetChanged();
									break;
								}
							}
							//如果删除的是输入框中的账号,则清空输入框
					        if (mViewAccount.getText() != null
									&& mViewAccount.getText().toString().trim()
											.equals(finalNum)) {
								mViewAccount.setText("");
								mViewPassword.setText("");
							}
							// getCount reads the capped size, so it is 0 only when mList is empty.
							if (getCount() == 0) {
								mViewAccount.setText("");
					        	mViewPassword.setText ("");
							}
						} else {
							HttpToast.showResponseToast(this,
									getContext(), statusCode);
						}
					}
				
				};
				
				notifyLoadStatus(false);
				mContent.add(ACT_DELETE_ACCOUNT, callback, true);
		    	notifyLoadStatus(true);
		    	CommplatformSdk.getInstance().deleteAccount("+"+code+num, getContext(), callback);
			}
		}

    }
    /**
     * Opens the country chooser view.
     */
    private class MoreCountries implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			NDCountryChooseView.show();
		}

    }
    /**
     * Sets the fetched bitmap on the given image view only when the status is 0 and the icon has
     * an image; other results leave the view as it was.
     */
    private class IconCallbackListener extends CallbackListener<Icon> {
    	private ImageView mView;
    	private ThirdPartyPlatform mPlatform;
    	public IconCallbackListener(ImageView view, ThirdPartyPlatform platform) {
    		mView = view;
    		mPlatform = platform;
        }

		@Override
		public void callback(int statusCode, Icon data) {
			if(statusCode == 0 && data != null && data.getImg() != null) {
				mView.setImageBitmap(data.getImg());
			}
		}
	}
}
