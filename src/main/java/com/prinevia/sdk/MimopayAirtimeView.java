/*
 * Takes a phone number or voucher code, hands it to a Mimopay client for the selected channel, and
 * turns the client's callback into tip dialogs, a status query or an error. The constructor
 * creates handler2 first and then builds the client from channel fields in initMimopay.
 * onInitialized sets the label, hint and any prefilled number, and submitPayment checks the input
 * and dispatches by channel code in executePayment. The callback posts message 100 or 200 to
 * handler2; handleMimoResult then posts 4 or 5 for a dialog, or starts the query directly. The
 * dialog field holds only the most recent dialog, which onReset cancels.
 */
package com.prinevia.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevia.errorcode.PaymentErrorCode;
import com.prinevia.paysdk.Environment;
import com.prinevia.paysdk.utils.Utils;
import com.mimopay.Mimopay;
import com.mimopay.MimopayInterface;
import com.mimopay.merchant.Merchant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment view for the Mimopay airtime and voucher channels (XL Airtime, Upoint, Sevelin, Smartfren, XL Voucher).
 */
public class MimopayAirtimeView extends BasePaymentView {

	private static final String LOG_TAG = MimopayAirtimeView.class.getName();
	public static final String CHANNEL_XL_AIRTIME = String.valueOf(8);// 移动电话到账->XL话费
	public static final String CHANNEL_UPOINT = String.valueOf(9);// Upoint
	public static final String CHANNEL_SEVELIN = String.valueOf(13);// Sevelin
	public static final String CHANNEL_SMARTFREN = String.valueOf(12);// Smartfren
	public static final String CHANNEL_XL_HRN = String.valueOf(15);//XL Voucher

	private final String xlAirtimeCode = "xl_airtime";
	private final String upointAirtimeCode = "upoint_airtime";
	private final String sevelinCode = "sevelin";
	private final String smartfrenCode = "smartfren";
	private final String xlHrnCode="xl_hrn";
	private Mimopay mimopay;
	private Dialog dialog;

	/**
	 * Hides the progress and records analytics operation 104, whose extra message is the typed
	 * number followed by each param, every item ending in a comma. For example, number "0812" and
	 * params ["xl_airtime","A"] with status SUCCESS give
	 * "mimoCallback:SUCCESS,0812,xl_airtime,A,". The outcome is posted to handler2 rather than
	 * handled here, so dialogs and errors run on the thread whose looper the handler was built on.
	 */
	private MimopayInterface mimopayCallback = new MimopayInterface() {

		@Override
		public void onReturn(String status, final ArrayList<String> params) {

			Log.v(LOG_TAG, status);
			hideProgress();
			StringBuffer sb = new StringBuffer();
			String mimoNumber = editTextWithPayBtn.getText().toString();
			sb.append(mimoNumber + ",");
			if (params != null) {
				for (int i = 0; i < params.size(); i++) {
					sb.append(params.get(i) + ",");
				}
			}

			Operation mimopayCallbackOperation = new Operation(104);
			mimopayCallbackOperation.putParam(EventKey.ChannelType, channel.getChannelCode());
			mimopayCallbackOperation.putParam(EventKey.ExtraMsg, "mimoCallback:" + status + "," + sb.toString());
			mimopayCallbackOperation.putParam(EventKey.SerialNumber, trace.getSerialNumber());
			AnalyticsSession.getInstance().addOperation(mimopayCallbackOperation);

			// SUCCESS and ERROR match in any case. "FatalError" reports PAYMENT_FAILED; other statuses
			// only hide the progress and record the callback.
			if (status.equalsIgnoreCase("SUCCESS")) {
				Message msg = new Message();
				msg.obj = params;
				msg.what = 100;
				handler2.sendMessage(msg);

			} else if (status.equalsIgnoreCase("ERROR")) {
				Message msg = new Message();
				msg.what = 200;
				// Only "UserCancelled" as the first param maps to USER_CANCELED, which the handler
				// reports without the error toast. Any other ERROR payload, including an empty or
				// null list, counts as PAYMENT_FAILED.
				if (params != null && params.size() > 0 && params.get(0).equals("UserCancelled")) {
					msg.obj = PaymentErrorCode.USER_CANCELED;
				} else {
					msg.obj = PaymentErrorCode.PAYMENT_FAILED;
				}

				handler2.sendMessage(msg);
			} else if (status.equals("FatalError")) {
				Message msg = new Message();
				msg.what = 200;
				msg.obj = PaymentErrorCode.PAYMENT_FAILED;
				handler2.sendMessage(msg);
			}
		}
	};

	/**
	 * Reads the merchant ID from the channel description, the environment from the discount type,
	 * and two key names from a JSON remark such as {"staging":"a","gateway":"b"}. It returns true
	 * only when the client is built. If the JSON is malformed or lacks either member, the method
	 * returns false without notifying anyone and mimopay stays null, so a later submitPayment
	 * reports PAYMENT_FAILED.
	 */
	private boolean initMimopay() {
		boolean initSuccess = false;
		String secretKeyStaging = null;
		String secretKeyGateway = null;
		boolean isGateway = false;

		String merchantID = channel.getDescription();

		// get gateway from discountType
		isGateway = channel.getDiscountType() == Environment.LIVE.getCode();
		Log.v(LOG_TAG, "isGateway=" + isGateway);

		// get stagingKey and gatweay from remark
		String key = channel.getRemark();
		String merchantKeyStagingKey = null;
		String merchantKeyGatwayKey = null;
		try {
			JSONObject jsonObject = new JSONObject(key);
			merchantKeyStagingKey = jsonObject.getString("staging");
			merchantKeyGatwayKey = jsonObject.getString("gateway");
		} catch (JSONException e) {
			Log.e(LOG_TAG, e.toString());
			e.printStackTrace();
		}

		if (merchantID != null && merchantKeyStagingKey != null && merchantKeyGatwayKey != null) {// check
																									// Parameter
																									// valid
			String clientTransactionID = trace.getSerialNumber();
			// Spaces become underscores, so "Gold Pack" is sent as "Gold_Pack".
			String description = order.getProductName().replace(" ", "_");
			String email = trace.getSerialNumber();
			String userID = trace.getUserId();
			try {
				// Exceptions are swallowed here and leave the key null, which the emptiness check
				// below turns into PAYMENT_FAILED.
				secretKeyStaging = Merchant.get(true, merchantKeyStagingKey);
				secretKeyGateway = Merchant.get(false, merchantKeyGatwayKey);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (TextUtils.isEmpty(secretKeyStaging) || TextUtils.isEmpty(secretKeyGateway)) {

				Log.e(LOG_TAG, "secretKeyStaging or secretKeyGateway is empty!");
				notifyError(PaymentErrorCode.PAYMENT_FAILED);
				return false;
			}

			// mimopayCallback is registered here, so every result of the execute calls below
			// reaches onReturn.
			mimopay =
					new Mimopay(activity, clientTransactionID, merchantID, description, email, secretKeyStaging,
							secretKeyGateway,
							userID, mimopayCallback);

			mimopay.enableGateway(isGateway);

			mimopay.enableLog(false);
			initSuccess = true;
		}

		return initSuccess;
	}

	/**
	 * Chooses the Mimopay call by channel code. The two airtime channels send the amount truncated
	 * to an int, so 5000.75 becomes "5000". The three code-based channels send only the entered
	 * code. For any other channel code nothing is started.
	 */
	private void executePayment(String mimoNumber) {
		String channelCode = channel.getChannelCode();
		if (channelCode.equals(CHANNEL_XL_AIRTIME)) {

			mimopay.executeXLAirtime((int) trace.getAmount() + "", mimoNumber, false);

		} else if (channelCode.equals(CHANNEL_UPOINT)) {

			mimopay.executeUPointAirtime((int) trace.getAmount() + "", mimoNumber, false);

		} else if (channelCode.equals(CHANNEL_SEVELIN)) {
			// These top-up codes are the same strings that handleMimoResult later compares against
			// the first param of a successful result.
			mimopay.executeTopup(sevelinCode, mimoNumber);
		} else if (channelCode.equals(CHANNEL_SMARTFREN)) {
			mimopay.executeTopup(smartfrenCode, mimoNumber);
		}else if(channelCode.equals(CHANNEL_XL_HRN)){
			mimopay.executeXLHrn(mimoNumber);
		}
	}

	/**
	 * Shows a phone-number error for the two airtime channels and a code error for the three
	 * code-based channels. Other channel codes show no toast.
	 */
	protected void showPaymentError() {
		String channelCode = channel.getChannelCode();
		if (channelCode.equals(CHANNEL_XL_AIRTIME) || channelCode.equals(CHANNEL_UPOINT)) {
			Toast.makeText(activity,
					ResourceUtils.getStringId(activity, "com_prinevia_paysdk_mimopay_error_phone_no"), Toast.LENGTH_LONG)
					.show();
		} else if (channelCode.equals(CHANNEL_SEVELIN) || channelCode.equals(CHANNEL_SMARTFREN)||channelCode.equals(CHANNEL_XL_HRN)) {
			Toast.makeText(activity,
					ResourceUtils.getStringId(activity, "com_prinevia_paysdk_mimopay_error_code_tip"), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Keeps only a weak reference to the view, so messages still in the queue do not keep it
	 * reachable. Its message codes are: 100 carries the success params, 200 carries a
	 * PaymentErrorCode, 4 carries the Upoint params, and 5 carries ready-made tip text.
	 */
	static class MessageHandler2 extends Handler {
		WeakReference<MimopayAirtimeView> paymentRef;

		MessageHandler2(MimopayAirtimeView paymentView) {
			paymentRef = new WeakReference<MimopayAirtimeView>(paymentView);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 200:
					// Every error is passed to notifyError. The toast is skipped only for a user
					// cancel.
					PaymentErrorCode error = (PaymentErrorCode) msg.obj;
					if (error != PaymentErrorCode.USER_CANCELED) {
						paymentRef.get().showPaymentError();
					}
					paymentRef.get().notifyError(error);
					break;
				case 100:

					if (msg.obj != null) {
						paymentRef.get().handleMimoResult((ArrayList<String>) msg.obj);
					}
					break;
				case 4:
					// for upoint
					paymentRef.get().openTipsForUpoint((ArrayList<String>) msg.obj);
					break;
				case 5:
					// XL
					paymentRef.get().showUpointTips(msg.obj.toString());
					break;
				default:
					break;
			}
		}
	}

	private MessageHandler2 handler2;

	/**
	 * handler2 is created before the client so callbacks always have somewhere to post. If the
	 * number field already holds text once the base constructor returns, payment starts at once
	 * without a click.
	 */
	public MimopayAirtimeView(Activity activity, View embed, Bundle savedInstanceState) {
		super(activity, embed, savedInstanceState);
		handler2 = new MessageHandler2(this);
		initMimopay();

		if (!TextUtils.isEmpty(editTextWithPayBtn.getText().toString())) {
			submitPayment();
		}
	}

	/**
	 * The first param says which kind of result this is. upoint_airtime re-posts the whole list as
	 * message 4. xl_airtime formats a tip from the second param and posts it as message 5. The
	 * three code channels start the status query immediately. An empty list or an unknown first
	 * value does nothing.
	 */
	private void handleMimoResult(ArrayList<String> params) {
		if (params != null && params.size() > 0) {
			if (params.get(0).equals(upointAirtimeCode)) {
				Message msg = new Message();
				msg.what = 4;
				msg.obj = params;
				handler2.sendMessage(msg);
			} else if (params.get(0).equals(xlAirtimeCode)) {
				String tips = "";
				// With a single param the tip stays the empty string, so showTipDialog hides that
				// text view.
				if (params.size() >= 2) {
					tips += activity.getResources().getString(
							ResourceUtils.getStringId(activity, "com_mobogenie_paysdk_mimo_xl"), params.get(1));
				}
				Message msg = new Message();
				msg.what = 5;
				msg.obj = tips;
				handler2.sendMessage(msg);
			} else if (params.get(0).equals(xlHrnCode) || params.get(0).equals(sevelinCode) || params.get(0).equals(smartfrenCode)) {
				startQuery(false);
			}
		}
	}

	/**
	 * Serves message 5, the xl_airtime result. It pairs the given tip with a fixed info string in
	 * a tip dialog.
	 */
	private void showUpointTips(String msg) {
		String tipTitle = activity.getString(ResourceUtils.getStringId(activity, "com_mobogenie_paysdk_mimo_upoint_tips_info_2"));
		showTipDialog(msg, tipTitle);
	}

	/**
	 * upoint phones dialog info, contain 3 params;
	 * 
	 * @param params
	 */
	private void openTipsForUpoint(ArrayList<String> params) {
		// At least three params are required: index 1 is the SMS text and index 2 is the
		// destination number. With a SIM card the interactive dialog is shown. Without one, the
		// same values are formatted into a plain tip, with index 1 used twice. Fewer than three
		// params report PAYMENT_FAILED.
		if (params != null && params.size() >= 3) {
			if (Utils.isSimCardAvailable(activity)) {
				showUpointDialog(params.get(1), params.get(2));
			} else {
				String smsMsg =
						activity.getString(ResourceUtils.getStringId(activity, "com_mobogenie_paysdk_mimo_upoint_tips_2"),
								params.get(1), params.get(1), params.get(2));

				String tipTitle =
						activity.getString(ResourceUtils.getStringId(activity,
								"com_mobogenie_paysdk_mimo_upoint_tips_info_2"));
				showTipDialog(smsMsg, tipTitle);
			}
		} else {
			Log.e(LOG_TAG, "openTipsForUpoint params illegal!");
			notifyError(PaymentErrorCode.PAYMENT_FAILED);
		}
	}

	/**
	 * Returns the first run of digits only. For example, "Reply 1234 to 99" gives "1234", and text
	 * with no digits gives "".
	 */
	public String extractDigits(String src) {
		String digits = "";
		java.util.regex.Pattern p = java.util.regex.Pattern.compile("\\d+");
		java.util.regex.Matcher m = p.matcher(src);
		if (m.find()) {
			digits = m.group(0);
		}

		return digits;
	}

	@SuppressLint("NewApi")
	private void sendSms(String phoneNumber, String message) {
		SmsManager sm = SmsManager.getDefault();
		sm.sendTextMessage(phoneNumber, null, message, null, null);
		Toast.makeText(activity, "sms send done!", Toast.LENGTH_LONG).show();
	}

	/**
	 * Replaces the dialog field. A text view is hidden when its text is empty, and the input field
	 * is always hidden. OK starts the status query without closing the dialog. Cancel closes it
	 * and reports USER_CANCELED.
	 */
	private void showTipDialog(String topInfo, String infoContent) {
		dialog =
				new Dialog(activity, ResourceUtils.getStyleId(activity,
						"com_mobogenie_paysdk_dialog_payment_channels"));
		dialog.setContentView(ResourceUtils.getLayoutId(activity, "com_prinevia_dialog_mimopay_mimo_phone"));
		TextView infoTopTv =
				(TextView) dialog.findViewById(ResourceUtils.getViewId(activity, "com_prinevia_mimopay_phone_tip_tv"));
		TextView infoContentTv =
				(TextView) dialog.findViewById(ResourceUtils
						.getViewId(activity, "com_prinevia_mimopay_phone_tip_tv_number"));
		EditText et =
				(EditText) dialog
						.findViewById(ResourceUtils.getViewId(activity, "com_prinevia_mimopay_phone_tip_et"));
		Button okBt= (Button) dialog.findViewById(ResourceUtils.getViewId(activity,"com_mobogenie_mimo_btn_ok"));
		Button noBt=(Button) dialog.findViewById(ResourceUtils.getViewId(activity,"com_mobogenie_mimo_btn_cancel"));
		if (TextUtils.isEmpty(topInfo)) {
			infoTopTv.setVisibility(View.GONE);
		} else {
			infoTopTv.setText(topInfo);
		}
		if (TextUtils.isEmpty(infoContent)) {
			infoContentTv.setVisibility(View.GONE);
		} else {
			infoContentTv.setText(infoContent);
		}
		et.setVisibility(View.GONE);
		okBt.setText(ResourceUtils.getStringId(activity,"com_prinevia_paysdk_payment_finished"));
		noBt.setText(ResourceUtils.getStringId(activity,"com_prinevia_paysdk_payemnt_cancel"));
		okBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startQuery(false);
			}
		});
		noBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e(LOG_TAG, "User Canceled!");
				dialog.cancel();
				notifyError(PaymentErrorCode.USER_CANCELED);
			}
		});
		dialog.show();
	}

	/**
	 * Upoint dialog info, shown when a SIM card is available.
	 * 
	 * @param numberInfo
	 *            SMS text, which contains the verification digits.
	 * @param resultNumber
	 *            Number the SMS is sent to.
	 */
	private void showUpointDialog(final String numberInfo, final String resultNumber) {
		// The verification code is the first digit run of the SMS text. When there is none,
		// PAYMENT_FAILED is reported and the dialog, though already stored in the field, is never
		// shown.
		dialog =
				new Dialog(activity, ResourceUtils.getStyleId(activity,
						"com_mobogenie_paysdk_dialog_payment_channels"));
		dialog.setContentView(ResourceUtils.getLayoutId(activity, "com_prinevia_dialog_mimopay_mimo_phone"));

		final String verifyNumber = extractDigits(numberInfo);
		if (TextUtils.isEmpty(verifyNumber)) {
			Log.e(LOG_TAG, "upointDialog codeNumber is empty!");
			notifyError(PaymentErrorCode.PAYMENT_FAILED);

		} else {

			TextView infoTopTv =
					(TextView) dialog.findViewById(ResourceUtils.getViewId(activity, "com_prinevia_mimopay_phone_tip_tv"));
			TextView infoContentTv =
					(TextView) dialog.findViewById(ResourceUtils
							.getViewId(activity, "com_prinevia_mimopay_phone_tip_tv_number"));
			final EditText et =
					(EditText) dialog.findViewById(ResourceUtils.getViewId(activity, "com_prinevia_mimopay_phone_tip_et"));
			Button positive =
					(Button) dialog.findViewById(ResourceUtils.getViewId(activity, "com_mobogenie_mimo_btn_ok"));
			Button negative =
					(Button) dialog.findViewById(ResourceUtils.getViewId(activity, "com_mobogenie_mimo_btn_cancel"));
			// The format receives four arguments in this order: SMS text, code, destination
			// number, code.
			infoTopTv.setText(activity.getString(
					ResourceUtils.getStringId(activity, "com_mobogenie_paysdk_mimo_upoint_tips"), numberInfo,
					verifyNumber, resultNumber, verifyNumber));
			infoContentTv.setText(activity.getString(ResourceUtils.getStringId(activity,
					"com_mobogenie_paysdk_mimo_upoint_tips_info")));

			positive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (et != null && et.getText() != null && et.getText().toString().equals(verifyNumber)) {
						// The SMS goes out and the status query starts only when the typed code
						// matches exactly.
						sendSms(resultNumber, numberInfo);
						startQuery(false);
					} else {
						Toast.makeText(activity, ResourceUtils.getStringId(
								activity, "com_mobogenie_paysdk_mimo_upoint_tips_error"), Toast.LENGTH_SHORT).show();
					}

				}
			});

			negative.setText("No");
			negative.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					 notifyError(PaymentErrorCode.USER_CANCELED);
				}
			});
			// Back presses cannot dismiss this dialog. The cancel button is the only way to close
			// it, and OK leaves it open after sending.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * An empty number only shakes the field. A null client, meaning initMimopay failed, reports
	 * PAYMENT_FAILED. Otherwise the keyboard is hidden and progress is shown until onReturn hides
	 * it.
	 */
	public void submitPayment() {

		String number = editTextWithPayBtn.getText().toString();
		if (TextUtils.isEmpty(number)) {

			Animation shake =
					AnimationUtils.loadAnimation(activity,
							ResourceUtils.getAnimId(activity, "com_prinevia_paysdk_shake"));
			editTextWithPayBtn.startAnimation(shake);
		} else if (mimopay == null) {
			notifyError(PaymentErrorCode.PAYMENT_FAILED);
		} else {
			hideKeyboard();
			showProgress();
			executePayment(number);
		}
	}

	@Override
	protected void onInitialized() {
		payButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				submitPayment();
			}
		});
		String channelCode = channel.getChannelCode();

		String defaultInfo = "";
		String defaultNumber = "";

		String hintText = "";
		String currentDefault = "N/A";
		// This display name is inserted into the label's format string.
		if (channelCode.equals(CHANNEL_UPOINT)) {
			currentDefault = "Telkomsel";
		} else if (channelCode.equals(CHANNEL_XL_AIRTIME)) {
			currentDefault = "XL Airtime";
		}else if(channelCode.equals(CHANNEL_XL_HRN)){
			currentDefault = "XL Voucher";
		}else if (channelCode.equals(CHANNEL_SEVELIN)) {
			currentDefault = "Sevelin";
		} else if (channelCode.equals(CHANNEL_SMARTFREN)) {
			currentDefault = "Smartfren";
		}
		if (channelCode.equals(CHANNEL_XL_AIRTIME) || channelCode.equals(CHANNEL_UPOINT)) {
			defaultInfo =
					activity.getResources().getString(
							ResourceUtils.getStringId(activity, "com_prinevia_input_tips_type1"), currentDefault);
			hintText =
					activity.getResources().getString(
							ResourceUtils.getStringId(activity, "com_prinevia_input_et_hint3_phone"));
		} else if (channelCode.equals(CHANNEL_SEVELIN) || channelCode.equals(CHANNEL_SMARTFREN)||channelCode.equals(CHANNEL_XL_HRN)) {
			defaultInfo =
					activity.getResources().getString(
							ResourceUtils.getStringId(activity, "com_prinevia_input_tips_type2"), currentDefault);
			hintText =
					activity.getResources().getString(
							ResourceUtils.getStringId(activity, "com_prinevia_input_et_hint2_pw"));
		}

		// prefill the phone number when the SIM operator matches the channel
		if (Utils.isSimCardAvailable(activity)) {
			String mcc_mnc=Utils.getMCCMNC(activity);
			// Each of the two airtime channels accepts either of two operator code strings. Every
			// other channel and operator combination leaves the field empty.
			if ((mcc_mnc.equals("510011") || mcc_mnc.equals("51011"))&& channelCode.equals(CHANNEL_XL_AIRTIME)) {
				defaultNumber=Utils.getPhoneNumber(activity);
			} else {
				if ((mcc_mnc.equals("510010") || mcc_mnc.equals("51010"))&& channelCode.equals(CHANNEL_UPOINT)) {
					defaultNumber=Utils.getPhoneNumber(activity);
				}
			}
		}

		// All input goes through editTextWithPayBtn, which submitPayment and the callback read, so
		// the plain editText is hidden.
		editText.setVisibility(View.GONE);
		descView.setVisibility(View.VISIBLE);
		descView.setText(defaultInfo);
		editTextWithPayBtn.setHint(hintText);
		editTextWithPayBtn.setText(defaultNumber);
	}

	@Override
	protected boolean isOnlinePayment() {
		return !isActionCodeTwo();
	}

	@Override
	protected void onReset() {
		if (dialog != null) {
			dialog.cancel();
		}
		channelsInfoView.setVisibility(View.VISIBLE);
		embedView.setVisibility(View.GONE);
	}
}
