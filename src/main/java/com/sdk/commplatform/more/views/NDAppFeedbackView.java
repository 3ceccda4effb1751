/*
 * Feedback page. It shows an app-and-merchant line and a tappable, underlined service phone, and
 * submits the typed feedback through the title bar's right button. On first show it fills the
 * texts from a freshly built AppServProInfo, then asks CommplatformSdk for merchant info and
 * redraws on success. Submitting trims the text and rejects blank input with a toast; otherwise it
 * sends the feedback with the phone field's text. The load status is switched on before each
 * request and off in its callback.
 */
package com.sdk.commplatform.more.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.AppServProInfo;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.widget.NdFrameInnerContent;

public class NDAppFeedbackView extends NdFrameInnerContent {

	/**
	 * Found in initView and written by updateMerchantHelp. The phone text is also what the click
	 * handler dials.
	 */
	private TextView nd_appname_txt,
			nd_servicephone_txt;

	public NDAppFeedbackView(Context context) {
		super(context);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.nd_app_feedback, null);
		return view;
	}
	@Override
	protected void initView(View v) {
		nd_appname_txt = (TextView) findViewById(R.id.nd_appname_txt);
		nd_servicephone_txt = (TextView) findViewById(R.id.nd_servicephone_txt);
		nd_servicephone_txt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number dialed is whatever text is shown. Blank text, or CALL_PHONE not
				// granted to this package, means the click does nothing.
				final String phone = nd_servicephone_txt.getText().toString();
				// 是否授与打电话的权限
				if (null != phone && !phone.trim().equals("".trim())) {
					if (PackageManager.PERMISSION_GRANTED == getContext().getPackageManager()
							.checkPermission(android.Manifest.permission.CALL_PHONE,
									getContext().getPackageName())) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setTitle(R.string.nd_tips);
						builder.setMessage(R.string.nd_call_phone);
						builder.setPositiveButton(R.string.nd_call, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent myIntentDial = new Intent(Intent.ACTION_CALL,
												Uri.parse("tel://" + phone));
										UtilControlView.getContext().startActivity(myIntentDial);
									}
								});
						builder.setNegativeButton(R.string.nd_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});

						builder.show().setCanceledOnTouchOutside(false);
					}

				}
				
			}
		});
		
		nd_feedback_edit = (EditText) findViewById(R.id.nd_feedback_edit);
		nd_tel_number_edit = (EditText) findViewById(R.id.nd_tel_number_edit);
		// The phone field is made visible only when no phone number is registered. Otherwise it
		// keeps the layout's visibility, and onFeedback still reads it.
		if (!CommplatformSdk.getInstance().hasRegisterPhoneNumber()) {
			nd_tel_number_edit.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void _initContent(boolean isNew, int fromVId) {
		if (isNew) {
			// A freshly built AppServProInfo is drawn first, so the texts are set before the
			// request answers. loadMerchantHelper then replaces them.
			AppServProInfo info = new AppServProInfo();
			updateMerchantHelp(info);
			loadMerchantHelper();
		}
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_app_feedback_title);
		
		mRightBtnEnable = true;
		mRightBtnTxt = getContext().getString(R.string.nd_submit);

		mRightAction = (new OnClickListener() {
			@Override
			public void onClick(View v) {
				onFeedback();
			}
		});

		mIsBottomBarEnable = false;
		mIsContentScroll = true;

	}
	private void loadMerchantHelper() {
		CommplatformSdk sdk = CommplatformSdk.getInstance();

		CallbackListener<AppServProInfo> callback = new CallbackListener<AppServProInfo>() {

			@Override
			public void callback(int responseCode, AppServProInfo info) {
				// Load status is cleared for any code. Only code 0 with non-null info redraws, so
				// a failure keeps the texts drawn earlier.
				notifyLoadStatus(false);
				switch (responseCode) {
				case 0:
					if (info != null) {
						updateMerchantHelp(info);
					}
					break;
				default:
					break;
				}
			}
		};
		add(callback);
		notifyLoadStatus(true);
		sdk.getMerchantInfo(getContext(), callback);

	}

	private void updateMerchantHelp(AppServProInfo info) {

		if (nd_appname_txt != null) {
			// A non-empty merchant uses the two-argument format (app name, merchant). Otherwise
			// the one-argument format is used, with the app name only.
			if (info.getMerchant() != null && info.getMerchant().length() > 0) {
				String fmt = getContext().getResources().getString(
						R.string.nd_app_feedback_service_app);
				nd_appname_txt.setText(String.format(fmt,
						CommplatformSdk.getInstance().getAppName(),
						info.getMerchant()));
			} else {
				String fmt = getContext().getResources().getString(
						R.string.nd_app_feedback_service_app_1);
				nd_appname_txt.setText(String.format(fmt,
						CommplatformSdk.getInstance().getAppName()));
			}
		}

		// A null or blank phone leaves the text view unchanged.
		if (nd_servicephone_txt != null) {
			if (null != info.getServicePhone()
					&& !info.getServicePhone().trim()
							.equals("".trim())) {
				
					SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
							info.getServicePhone());
					UnderlineSpan underline = new UnderlineSpan();
					// Underlines the whole number, from 0 to its length.
					spanBuilder.setSpan(underline, 0, info.getServicePhone()
							.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					nd_servicephone_txt.setText(spanBuilder);
				
			}
		}
	}

	private EditText nd_feedback_edit;
	private EditText nd_tel_number_edit;

	private void onFeedback() {
		String feedback = nd_feedback_edit.getText().toString();
		String phoneNum = nd_tel_number_edit.getText().toString();
		// Only the feedback is trimmed. Whitespace-only input gets the toast, and the trimmed text
		// is what gets sent, while the phone goes as typed.
		String content = feedback.trim().toString();

		if (content.equals("")) {
			Toast.makeText(getContext(), R.string.nd_app_feedback_input_tip, Toast.LENGTH_SHORT)
					.show();
		} else {
			onFeedbackImpl(content,phoneNum);
		}
	}

	private void onFeedbackImpl(String feedback,String phoneNum) {

		CommplatformSdk sdk = CommplatformSdk.getInstance();
		CallbackListener callback = new CallbackListener() {
			@Override
			public void callback(int responseCode, Object obj) {
				notifyLoadStatus(false);
				switch (responseCode) {
				case 0:
					onFeedbackSuccess();
					break;
				default:
					// Any non-zero code is shown as a toast by HttpToast, and the feedback text
					// stays for another try.
					HttpToast.showResponseToast(this, getContext(),
							responseCode);
					break;
				}
			}
		};
		// Follows the same order as loadMerchantHelper: the callback is registered with add, the
		// load status is switched on, the request goes out, and the callback switches the status
		// off.
		add(callback);
		notifyLoadStatus(true);
		sdk.submitFeedback(0, feedback,phoneNum, getContext(), callback);

	}

	private void onFeedbackSuccess() {
		// Only the feedback box is cleared; the phone field keeps its text.
		nd_feedback_edit.setText("");
		String fmt = getContext().getResources().getString(
				R.string.nd_app_feedback_success_tip);
		String tip = fmt;
		Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Needs only a Context, so it can be called without an instance; it passes -1 where
	 * showND3MoreMainViewFromSDK passes 4.
	 */
	public static void showNDAppFeedbackViewSDK(Context ctx) {
		// The same view that the feedback row of the more page opens.
		UtilControlView.showView(ctx, -1,
				ConstantView.NDAppFeedbackView, null);
	}
}
