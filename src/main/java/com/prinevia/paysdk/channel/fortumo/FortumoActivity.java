/*
 * Runs one Fortumo in-app payment for an order passed in the launching intent and returns the
 * outcome to the caller through setResult. onCreate reads the order, pre-order, channel and trace
 * extras and takes retry settings from the order info or the channel remark JSON. It then parses a
 * service ID and secret from the channel hint and calls makePayment. Cancel and failure callbacks
 * finish with an error code; pending and success callbacks pass control to ActivityHandler, which
 * either reports processing at once or polls the server order status, retrying after a delay until
 * the state is settled or the limit is reached. finishWithResult and finishProcessing return code
 * 200 with a PaymentResult under "result", and finishWithError returns 201 with a PaymentErrorCode
 * under "ec".
 */
package com.prinevia.paysdk.channel.fortumo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.prinevia.errorcode.PaymentErrorCode;
import com.prinevia.paysdk.Order;
import com.prinevia.paysdk.PaymentResult;
import com.prinevia.paysdk.PaymentState;
import com.prinevia.paysdk.utils.DebugUtils;
import com.prinevia.paysdk.utils.Utils;
import com.prinevia.sdk.TaskException;
import com.prinevia.sdk.ResourceUtils;
import com.prinevia.sdk.QueryOrderTask;
import com.prinevia.sdk.AnalyticsSession;
import com.prinevia.sdk.Operation;
import com.prinevia.sdk.EventKey;
import com.prinevia.sdk.PaymentChannel;
import com.prinevia.sdk.TraceBean;
import com.prinevia.sdk.TraceRecord;
import com.prinevia.sdk.PayInfo;
import com.prinevia.sdk.StatusRequest;
import com.prinevia.sdk.StatusResponse;

import java.lang.ref.WeakReference;

import mp.MpUtils;
import mp.PaymentActivity;
import mp.PaymentRequest;
import mp.PaymentResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FortumoActivity extends PaymentActivity {
	private static final String TAG = FortumoActivity.class.getName();
	/**
	 * Filled from the intent extras in onCreate; order, preOrder, channelInfo and traceInfo must
	 * be present because later steps call methods on them directly.
	 */
	protected Order order;
	protected PayInfo preOrder;
	protected PaymentChannel channelInfo;
	protected TraceRecord traceInfo;
	protected TraceBean traceBean;
	/**
	 * Carries message 0, which runs one status query, and message 1, which starts a polling run;
	 * see ActivityHandler.
	 */
	private ActivityHandler handler = new ActivityHandler(this);
	/**
	 * Counts the delayed re-queries since the current polling run began; message 1 resets it and
	 * scheduleRetry compares it with maxRetries.
	 */
	private int retryCount = 0;
	/**
	 * Limit for the current polling run, copied from successRetryLimit or failureRetryLimit by
	 * startPolling.
	 */
	private int maxRetries;
	private int successRetryLimit;
	private int failureRetryLimit;
	/**
	 * Milliseconds between status queries, passed to sendEmptyMessageDelayed.
	 */
	private long retryDelay;
	private View loadingView;
	private ProgressDialog progressDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a BILLINGSTATUS extra whose string form equals "0" ends the activity here, with
		// PAYMENT_FAILED; any other value, or no extra, leaves the outcome to the payment
		// callbacks.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null
					&& bundle.containsKey("com.fortumo.android.result.BILLINGSTATUS")) {
				String result = bundle.get(
						"com.fortumo.android.result.BILLINGSTATUS").toString();
				if (String.valueOf(0).equals(result)) {
					this.finishWithError(PaymentErrorCode.PAYMENT_FAILED);
				}
			}
		}
	}

	/**
	 * Reports the order as still processing, with the analytics operate ID and cyOrderId. It is
	 * used when polling gives up or the server answers STATUS_PROCESSING, and the caller still
	 * receives code 200.
	 */
	private void finishProcessing() {
		PaymentResult paymentResult = new PaymentResult();
		paymentResult.setPaymentState(PaymentState.STATUS_PROCESSING);
		paymentResult
				.setOperateId(AnalyticsSession.getInstance().operateId);
		paymentResult.setOrder(order);
		paymentResult.setCyOrderId(preOrder.getOrderInfo().getCyOrderId());
		hideLoading();
		Intent intent = new Intent();
		intent.putExtra("result", paymentResult);
		setResult(200, intent);
		finish();
	}

	private void finishWithResult(PaymentResult result) {
		hideLoading();
		Intent intent = new Intent();
		intent.putExtra("result", result);
		setResult(200, intent);
		finish();
	}

	private void finishWithError(PaymentErrorCode errorCode) {
		hideLoading();
		// PAYMENT_UNCONSUMED also shows a long toast before the error code is returned.
		if (errorCode == PaymentErrorCode.PAYMENT_UNCONSUMED) {
			Toast.makeText(
					this,
					ResourceUtils
							.getStringId(this, "com_prinevia_paysdk_unconfumed_tip"),
					Toast.LENGTH_LONG).show();
		}
		Intent intent = new Intent();
		intent.putExtra("ec", errorCode);
		setResult(201, intent);
		finish();
	}

	@Override
	protected void onPaymentCanceled(PaymentResponse response) {
		super.onPaymentCanceled(response);
		DebugUtils.v(TAG, "onPaymentCanceled");
		reportEvent("onPaymentCanceled");
		finishWithError(PaymentErrorCode.USER_CANCELED);
	}

	@Override
	protected void onPaymentFailed(PaymentResponse response) {
		super.onPaymentFailed(response);
		DebugUtils.v(TAG, "onPaymentFailed");
		reportEvent("onPaymentFailed");
		finishWithError(PaymentErrorCode.PAYMENT_FAILED);
	}

	/**
	 * Records analytics operation 104 tagged with the channel code, the trace serial number and
	 * the callback name passed in.
	 */
	private void reportEvent(String extraMsg) {
		Operation operation = new Operation(104);
		operation.putParam(EventKey.ChannelType,
				channelInfo.getChannelCode());
		operation.putParam(EventKey.SerialNumber, traceInfo.getSerialNumber());
		operation.putParam(EventKey.ExtraMsg, extraMsg);
		AnalyticsSession.getInstance().addOperation(operation);
	}

	@Override
	protected void onPaymentPending(PaymentResponse response) {
		super.onPaymentPending(response);
		DebugUtils.v(TAG, "onPaymentPending");
		reportEvent("onPaymentPending");
		// A pending payment polls using the limit read from the success retry settings ("S").
		startPolling(true);
	}

	@Override
	protected void onPaymentSuccess(PaymentResponse response) {
		super.onPaymentSuccess(response);
		DebugUtils.v(TAG, "onPaymentSuccess");
		reportEvent("onPaymentSuccess");
		// Success polls using the limit read from the fail retry settings ("P"); the server
		// status, not this callback, decides the final result.
		startPolling(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceUtils.getLayoutId(this,
				"com_mobogenie_paysdk_layout_facebook_loading"));
		initLoadingView();

		Bundle bundle = getIntent().getExtras();

		order = (Order) bundle.getSerializable("order");
		preOrder = (PayInfo) bundle.getSerializable("preorder");
		channelInfo = (PaymentChannel) bundle.getSerializable("channel");
		traceBean = (TraceBean) bundle.getSerializable("trace_bean");
		traceInfo = (TraceRecord) bundle.getSerializable("trace");

		// These are defaults from the order info, and the remark JSON below overrides all three
		// when it parses. optInt and optLong give 0 for a missing key, so a remark of {"S":3} sets
		// P and D to 0.
		successRetryLimit = preOrder.getOrderInfo().getSuccessRetryTimes();
		failureRetryLimit = preOrder.getOrderInfo().getFailRetryTimes();
		retryDelay = preOrder.getOrderInfo().getQueryTimeMillis();

		MpUtils.enablePaymentBroadcast(this, getPackageName());

		String pricePoint = channelInfo.getHint();
		String remark = channelInfo.getRemark();
		try {
			JSONObject jsonObject = new JSONObject(remark);
			successRetryLimit = jsonObject.optInt("S");
			failureRetryLimit = jsonObject.optInt("P");
			retryDelay = jsonObject.optLong("D");

			DebugUtils.v(TAG, "S:" + successRetryLimit);
			DebugUtils.v(TAG, "P:" + failureRetryLimit);
			DebugUtils.v(TAG, "D:" + retryDelay);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Price point format: serviceID|...|inApplicationSecret
		if (TextUtils.isEmpty(pricePoint)) {
			finishWithError(PaymentErrorCode.PAYMENT_FAILED);
		} else if (pricePoint.contains("|")) {
			DebugUtils.v(TAG, pricePoint);
			// Only the first two bars are used. For "svc|x|sec", serviceID is "svc" and the secret
			// is "sec"; for "svc|x|y|sec", the secret is "y|sec". With a single bar, second is -1,
			// so the secret becomes the whole hint.
			int first = pricePoint.indexOf("|");
			int second = pricePoint.indexOf("|", first + 1);
			String serviceID = pricePoint.substring(0, first);
			String inApplicationSecret = pricePoint.substring(second + 1,
					pricePoint.length());
			// Either part empty, as in "|x|sec", fails the payment before Fortumo is called.
			if (TextUtils.isEmpty(serviceID)
					| TextUtils.isEmpty(inApplicationSecret)) {
				finishWithError(PaymentErrorCode.PAYMENT_FAILED);
			} else {
				DebugUtils.v(TAG, "serviceID:" + serviceID);
				DebugUtils.v(TAG, "inApplicationSecret:"
						+ inApplicationSecret);
				startPayment(serviceID, inApplicationSecret);
			}
		} else {
			// A hint with no bar is logged as operation 104, with channel type "17" and the
			// rejected value, before the payment fails.
			Operation operation = new Operation(104);
			operation.putParam(EventKey.ChannelType,
					String.valueOf(17));
			operation.putParam(EventKey.ExceptionMsg, "Invalid PricePoint:"
					+ pricePoint);
			AnalyticsSession.getInstance().addOperation(operation);
			finishWithError(PaymentErrorCode.PAYMENT_FAILED);
		}
	}

	private void initLoadingView() {
		loadingView = findViewById(ResourceUtils.getViewId(this,
				"com_mobogenie_paysdk_auto_login_parent"));
		loadingView.setVisibility(View.GONE);
	}

	private void startPayment(String serviceID, String inApplicationSecret) {
		PaymentRequest.PaymentRequestBuilder builder = new PaymentRequest.PaymentRequestBuilder();
		builder.setService(serviceID, inApplicationSecret);
		builder.setDisplayString(order.getProductName());
		// The trace serial number is sent as the product name, and the order's product name is
		// only the display string.
		builder.setProductName(traceInfo.getSerialNumber());
		builder.setConsumable(true);
		makePayment(builder.build());
	}

	/**
	 * Builds a StatusRequest for the server order ID, signed with the order's app secret, and runs
	 * it on a QueryOrderTask. Each response either finishes the activity or calls scheduleRetry.
	 */
	private void queryPaymentStatus() {
		StatusRequest statusRequest = new StatusRequest();
		statusRequest.setCyOrderId(preOrder.getOrderInfo().getCyOrderId());
		statusRequest.setAppId(Utils.getAppId(this));
		statusRequest.setOperateId(AnalyticsSession.getInstance().operateId);
		statusRequest.setSign(statusRequest.createSign(order.getAppSecret()));

		QueryOrderTask task = new QueryOrderTask(this) {
			@Override
			protected void onStart() {
				super.onStart();
				showLoading();
			}

			@Override
			protected void onSuccess(StatusResponse response) {
				super.onSuccess(response);
				// Code -1 is logged as operation 104 and ends as a server error before any payment
				// state is examined.
				if (response.getCode() == -1) {
					Operation operation = new Operation(104);
					operation.putParam(EventKey.ExceptionMsg,
							"Fortumo (code:-1)");
					AnalyticsSession.getInstance().addOperation(operation);
					finishWithError(PaymentErrorCode.PAYMENT_SERVER_ERROR);
				} else if (response.getPaymentState() == PaymentState.STATUS_PART
						|| response.getPaymentState() == PaymentState.STATUS_FULL
						|| response.getPaymentState() == PaymentState.STATUS_EXCESS) {
					// A paid but unconsumed order finishes as PAYMENT_UNCONSUMED; only a consumed
					// order returns the amount, currency and rate.
					if (!response.isConsumed()) {
						finishWithError(PaymentErrorCode.PAYMENT_UNCONSUMED);
					} else {
						PaymentResult paymentResult = new PaymentResult();
						paymentResult.setPaymentState(response.getPaymentState());
						paymentResult.setOrder(order);
						paymentResult.setRealAmount(response.getRealAmount());
						paymentResult.setRealCurrency(response.getRealCurrency());
						paymentResult.setCyOrderId(preOrder.getOrderInfo()
								.getCyOrderId());
						paymentResult.setRate(response.getRate());
						finishWithResult(paymentResult);
					}
				} else if (response.getPaymentState() == PaymentState.STATUS_FAILURE
						|| response.getPaymentState() == PaymentState.STATUS_CHARGE_BACK
						|| response.getPaymentState() == PaymentState.STATUS_REFUND) {
					finishWithError(PaymentErrorCode.PAYMENT_FAILED);
				} else if (response.getPaymentState() == PaymentState.STATUS_PROCESSING) {
					finishProcessing();
				} else {
					// Any other state counts as unsettled and is retried, as a request error is in
					// onError.
					scheduleRetry();
				}
			}

			@Override
			protected void onError(TaskException exception) {
				super.onError(exception);
				scheduleRetry();
			}
		};
		task.execute(statusRequest);
	}

	protected void showLoading() {
		// Created once and reused across polls; with cancelable set to false the back key can't
		// close it, so hideLoading is what ends it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage(getString(ResourceUtils.getStringId(this,
					"com_prinevia_paysdk_loading")));
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					hideLoading();
				}
			});
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void hideLoading() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * Holds the activity weakly so queued delayed messages don't keep it alive; a message that
	 * arrives after the activity has been collected is dropped.
	 */
	static class ActivityHandler extends Handler {
		WeakReference<FortumoActivity> activity;

		ActivityHandler(FortumoActivity activity) {
			this.activity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FortumoActivity target = activity.get();
			if (target == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				target.showLoading();
				target.queryPaymentStatus();
				break;
			case 1:
				// Query mode 1 skips polling and reports STATUS_PROCESSING at once, without the
				// operate ID that finishProcessing adds.
				if (target.getPreOrder().getOrderInfo().getQueryMode() == 1) {
					PaymentResult paymentResult = new PaymentResult();
					paymentResult.setPaymentState(PaymentState.STATUS_PROCESSING);
					paymentResult.setOrder(target.getOrder());
					paymentResult.setCyOrderId(target
							.getPreOrder().getOrderInfo().getCyOrderId());
					target.finishWithResult(paymentResult);
				} else {
					// Other modes reset the counter so each polling run gets its full maxRetries
					// before querying.
					target.resetRetryCount();
					sendEmptyMessage(0);
				}
				break;
			}
		}
	}

	protected Order getOrder() {
		return order;
	}

	protected PayInfo getPreOrder() {
		return preOrder;
	}

	protected void resetRetryCount() {
		retryCount = 0;
	}

	private void scheduleRetry() {
		// Retries while retryCount is below maxRetries. With maxRetries 3, counts 0, 1 and 2 each
		// schedule a query after retryDelay, and the fourth unsettled result finishes as
		// processing. With maxRetries 0, the first unsettled result finishes at once.
		if (retryCount <= maxRetries - 1) {
			retryCount++;
			handler.sendEmptyMessageDelayed(0, retryDelay);
		} else {
			// Drops any queued query so it can't fire after the activity has finished.
			handler.removeMessages(0);
			finishProcessing();
		}
	}

	private void startPolling(boolean pending) {
		if (pending) {
			maxRetries = successRetryLimit;
		} else {
			maxRetries = failureRetryLimit;
		}
		handler.sendEmptyMessage(1);
	}
}
