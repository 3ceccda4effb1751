/*
 * Turns a guest session into an official account from an account-name and password form; the
 * register button only appears while the agreement box is ticked, and submitting calls
 * CommplatformSdk.guestToOfficial. The form body is a portrait or landscape layout added into the
 * base layout. On a configuration change, changeLayout builds the matching layout, copies the tips
 * and typed text across and swaps it in. The static show method packs tips and a fromControlCenter
 * flag into a message that getParam reads back on a new arrival. That flag decides the bottom bar,
 * the back button, where success leads and where the login button goes.
 */
package com.sdk.commplatform.account.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.phone.model.BindPhoneFlow;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.util.ND2UIUtil;
import com.sdk.commplatform.util.NDAutoCompleteHelper;
import com.sdk.commplatform.util.NDProcessResult;
import com.sdk.commplatform.widget.NdFrameInnerContent;

public class NDGuestOfficialView extends NdFrameInnerContent {
	protected RadioGroup mRadioGroup;

	protected TextView mViewAgreement;
	protected EditText mViewAccount;
	protected EditText mViewNickname;
	protected EditText mViewPassword;
	protected CheckBox mViewIsAgree;

	private Button nd_guest_regist;
	private Button nd_login;

	protected View mQuickRegister;
	protected View mPhoneRegister;

	private String ndTips;
	private TextView nd_tipsView;
	
	public NDGuestOfficialView(Context context) {
		super(context);
	}

	/**
	 * When true: the bottom bar and scrolling are on, the back button is hidden, success goes
	 * through onLoginResult, and the login button leads to guest login.
	 */
	private boolean fromControlCenter;

	public NDGuestOfficialView(Context context,boolean fromControlCenter) {
		this(context);
		this.fromControlCenter = fromControlCenter;
	}
	/**
	 * One click handler shared by the register button, the login button and, when no link phrase
	 * is found, the agreement text; it is created in initView and reused by changeLayout.
	 */
	private ViewClickListener listener;
	@Override
	protected void configureFrameView() {
		// The frame's title bar is off; the inflated layout has its own back button, which
		// initView wires up.
		mTitleBarEnable = false;
		mLeftBtnEnable = true;
		mTitle = null;
		mRightBtnEnable = false;
		mRightBtnTxt = null;
		mRightAction = null;
		if (fromControlCenter) {
			mIsBottomBarEnable = true;
			mIsContentScroll = true;
		}else {
			mIsBottomBarEnable = false;
			mIsContentScroll = false;
		}
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_account_official, null);
	}

	@Override
	protected void initView(final View v) {
		listener = new ViewClickListener();
		// The orientation-specific body is added inside the base layout; changeLayout later
		// replaces the children of this view's first child with a rebuilt body.
		if(UtilControlView.screenIsPortrait())
		{
			((ViewGroup)v).addView(inflate(getContext(),R.layout.nd_account_official_portrait, null),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		}else{
			((ViewGroup)v).addView(inflate(getContext(),R.layout.nd_account_official_landscape, null),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		}
		v.findViewById(R.id.nd_title_bar_button_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UtilControlView.showPreView(null);
			}
		});
		if (fromControlCenter) {
			v.findViewById(R.id.nd_title_bar_button_left).setVisibility(View.GONE);
		}
		nd_tipsView = (TextView) v.findViewById(R.id.nd_tips);
		mViewAccount = (EditText) v.findViewById(R.id.nd_account_register_account);
		NDAutoCompleteHelper.configAutoComplete(mViewAccount);
		mViewPassword = (EditText) v.findViewById(R.id.nd_account_register_password);
		
		nd_guest_regist = (Button) v.findViewById(R.id.nd_guest_regist);
		nd_guest_regist.setOnClickListener(listener);

		mViewIsAgree = (CheckBox) v.findViewById(R.id.nd_account_register_is_agree);
		mViewIsAgree.setOnCheckedChangeListener(new AgreementCheckedListener());

		mViewAgreement = (TextView) v.findViewById(R.id.nd_account_register_agreement);
		String strClause = getContext().getString(R.string.nd_account_register_agreement);
		String strLaw = getContext().getString(R.string.nd_account_register_agreement_law);

		// If the law phrase occurs inside the agreement sentence, only that substring becomes a
		// clickable link. For example, a phrase found at index 5 with length 4 gets a span over 5
		// to 9. Otherwise the whole text is clickable through ViewClickListener.
		final int index = strClause.indexOf(strLaw);
		if (index >= 0) {
			final SpannableString span = new SpannableString(strClause);
			span.setSpan(new AgreementSpan(), index, index + strLaw.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mViewAgreement.setText(span);
			mViewAgreement.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			mViewAgreement.setText(strClause);
			mViewAgreement.setOnClickListener(listener);
		}
		nd_login = (Button) v.findViewById(R.id.nd_login);
		nd_login.setOnClickListener(listener);
	}

	@Override
	protected void _initContent(boolean mNewArrive, int fromVId) {
		clearFocus();

		if (mNewArrive) {
			// getParam runs only on a new arrival and consumes the message. The tips replace the
			// layout's text only when they are non-blank after trimming.
			getParam();
			if (ndTips != null && !ndTips.trim().equals("".trim())) {
				nd_tipsView.setText(ndTips);
			}
		}
	}

	@Override
	public NdFrameInnerContent onConfigurationChanged(int newConfig) {
		changeLayout();
		NDAutoCompleteHelper.configAutoComplete(mViewAccount);
		return super.onConfigurationChanged(newConfig);
	}

	private class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The register button is enabled and visible only while the box is ticked; unticking
			// removes it from the layout entirely.
			nd_guest_regist.setEnabled(isChecked);
			notifyTitleBarStatus();
			nd_guest_regist.setVisibility(isChecked? View.VISIBLE : View.GONE);
		}
	}

	private class AgreementSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			System.out.println("AgreementSpan");
			// agreement view
			UtilControlView.showView(ConstantView.AccountRegisterAgreementView, null);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super is not called, so ClickableSpan's default link colour and underline are not
			// applied; only blue is set.
			ds.setColor(Color.BLUE);
		}
	}

	/**
	 * Checks the account first with Validator.checkAccount, where any non-zero code gives the same
	 * toast, and then the password with ND2UIUtil.checkPass. Only the first failure is shown, and
	 * true means both passed.
	 */
	private boolean checkInput(String username, String pass) {
		boolean b = false;

		int accountStatus = Validator.checkAccount(username);
		if (accountStatus != 0) {
			Toast.makeText(getContext(), R.string.nd_91acount_check, Toast.LENGTH_LONG).show();;
		} else if (!ND2UIUtil.checkPass(pass)) {		
			Toast.makeText(getContext(), R.string.nd_password_check, Toast.LENGTH_LONG).show();;
		} else {
			b = true;
		}

		return b;
	}

	private void guestOfficial() {
		final String username = mViewAccount.getText().toString();
		final String pass = mViewPassword.getText().toString();
		if (checkInput(username, pass)) {
			// The loading state here and the disabled register button below block repeat submits
			// until the callback runs; a failure re-enables the button.
			notifyLoadStatus(true);
			final CallbackListener<Object> listener = new CallbackListener<Object>() {
				@Override
				public void callback(int statusCode, Object data) {
					notifyLoadStatus(false);
					BindPhoneFlow.setHasRequest(false);
					if (statusCode == 0) {
						// On success, results are set for codes 1 and 3. Then the flow either
						// reports the login result to the control center or returns to the
						// previous view.
						NDProcessResult.setResult(1, -31);
						NDProcessResult.setResult(3, -31);
						if (fromControlCenter) {
							UtilControlView.onLoginResult(true);
						}else {
							UtilControlView.showPreView(null);
						}
					} else {
						HttpToast.showResponseToast(this, getContext(), statusCode);
						nd_guest_regist.setEnabled(true);
					}
				}
			};
			nd_guest_regist.setEnabled(false);
			add(listener);
			// The four extra string arguments are sent as empty strings.
			CommplatformSdk.getInstance().guestToOfficial(username, pass, "", "", "", "", getContext(), listener);
		}
	}

	/**
	 * Builds the layout for the current orientation and wires it the same way initView does. The
	 * tips, account and password are read from the still-attached old views and written into the
	 * new ones, so typed text survives the change.
	 */
	private void changeLayout() {
		View v = null;
		if (UtilControlView.screenIsPortrait()) {
			v = inflate(getContext(),R.layout.nd_account_official_portrait, null);

		} else {
			v = inflate(getContext(), R.layout.nd_account_official_landscape, null);
		}
		v.findViewById(R.id.nd_title_bar_button_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UtilControlView.showPreView(null);
			}
		});
		if (fromControlCenter) {
			v.findViewById(R.id.nd_title_bar_button_left).setVisibility(View.GONE);
		}
		nd_tipsView = (TextView) v.findViewById(R.id.nd_tips);
		// this.findViewById still finds the old views, because the new layout has not been
		// attached yet.
		TextView tipsView = (TextView) this.findViewById(R.id.nd_tips);
		String tips = tipsView.getText().toString();
		nd_tipsView.setText(tips);
		mViewAccount = (EditText) v.findViewById(R.id.nd_account_register_account);
		NDAutoCompleteHelper.configAutoComplete(mViewAccount);
		EditText editaccount = (EditText) this.findViewById(R.id.nd_account_register_account);
		String account = editaccount.getText().toString();
		mViewAccount.setText(account);
		mViewPassword = (EditText) v.findViewById(R.id.nd_account_register_password);
		EditText editpassword = (EditText) this.findViewById(R.id.nd_account_register_password);
		String password = editpassword.getText().toString();
		mViewPassword.setText(password);

		nd_guest_regist = (Button) v.findViewById(R.id.nd_guest_regist);
		nd_guest_regist.setOnClickListener(listener);

		mViewIsAgree = (CheckBox) v.findViewById(R.id.nd_account_register_is_agree);
		mViewIsAgree.setOnCheckedChangeListener(new AgreementCheckedListener());

		mViewAgreement = (TextView) v.findViewById(R.id.nd_account_register_agreement);
		String strClause = getContext().getString(R.string.nd_account_register_agreement);
		String strLaw = getContext().getString(R.string.nd_account_register_agreement_law);

		final int index = strClause.indexOf(strLaw);
		if (index >= 0) {
			final SpannableString span = new SpannableString(strClause);
			span.setSpan(new AgreementSpan(), index, index + strLaw.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mViewAgreement.setText(span);
			mViewAgreement.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			mViewAgreement.setText(strClause);
			mViewAgreement.setOnClickListener(listener);
		}

		nd_login = (Button) v.findViewById(R.id.nd_login);
		nd_login.setOnClickListener(listener);

		// Swapping the content comes last because the copying above needs the old views still in
		// place.
		ViewGroup mContentTar = (ViewGroup)getChildAt(0);
		mContentTar.removeAllViews();
		mContentTar.addView(v,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * Stores the tips and flag under NDGuestOfficialView_Params, then opens this view through
	 * showGuestRegistView.
	 */
	public static void show(Context context,String tips,boolean fromControlCenter) {
		ContentMessage contentMessage = new ContentMessage(ConstantMessageId.NDGuestOfficialView_Params);
		contentMessage.put("tips", tips);
		contentMessage.put("fromControlCenter", fromControlCenter);
		UtilControlView.showGuestRegistView(
				context,
				-1,
				1014,
				contentMessage,
				null);
	}

	private void getParam(){
		ContentMessage contentMessage = UtilControlView.getMessage(ConstantMessageId.NDGuestOfficialView_Params);
		if(contentMessage != null){
			ndTips = (String) contentMessage.get("tips");
			// The flag is overwritten only when the message carries it; otherwise the
			// constructor's value stays.
			if(contentMessage.get("fromControlCenter") != null){
				this.fromControlCenter = (Boolean)contentMessage.get("fromControlCenter");
			}
			// Removing the message keeps a later arrival from reading the same parameters again.
			UtilControlView.removeMessage(contentMessage);
		}
	}
	private class ViewClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The soft keyboard is hidden before any click is handled.
			UtilControlView.hideSoftInput();
			if (v == mViewAgreement) {
				// agreement view
				UtilControlView.showView(ConstantView.AccountRegisterAgreementView, null);
			} else if (v == nd_guest_regist) {
				guestOfficial();
			} else if (v == nd_login) {
				if (fromControlCenter) {
					UtilControlView.directToGuestLogin(fromControlCenter);
				}else {
					NDAccountLoginView.show();
				} 
			}
		}

	}
}
