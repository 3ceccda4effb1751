/*
 * Drives a PayPal payment within the SDK's payment flow and then has the server confirm it. On
 * creation it reads the PayPal client id and card option from the channel's remark JSON, starts
 * PayPalService and launches PaymentActivity with request code 1. A confirmed result yields a
 * payment id, which goes through PollHandler to verifyPayment. verifyPayment sends a NotifyRequest
 * via NotifyTask and retries every 3 seconds on task errors. retryCount2 is shared by the handler
 * and the lifecycle: it is reset in onActivityCreated, and after five verify attempts the next
 * scheduled message reports failure.
 */
package com.prinevia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevia.errorcode.PaymentErrorCode;
import com.prinevia.paysdk.Environment;
import com.prinevia.paysdk.utils.DebugUtils;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPalFragment extends BasePaymentFragment {

    /**
     * The auto-login area of the reused loading layout, hidden as soon as the view is created.
     */
    private View autoLoginParent;
    private static final String TAG2 = PayPalFragment.class.getName();
    /**
     * Filled from the remark JSON in initPayPal and sent with every verify request.
     */
    private String clientId;

    /**
     * Counts scheduled verify messages; it is read and advanced through getRetryCount and
     * incrementRetryCount.
     */
    private int retryCount2 = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset before initPayPal, so every time the activity is created the payment gets the full
        // set of verify attempts.
        retryCount2 = 0;
        initPayPal();
    }

    private void initPayPal() {
        clientId = "YOUR_PAYPAL_CLIENT_ID";
        int other = 0;

        // The sandbox environment is chosen only when the channel's discount type equals the
        // SANDBOX code; any other value means live.
        String env = channel.getDiscountType() == Environment.SANDBOX.getCode() ? "sandbox" : "live";

        try {
            // The remark must be a JSON object, for example {"client_id":"abc","acc":1}. An acc of
            // 1 enables card payments, and a missing client_id yields an empty string.
            JSONObject json = new JSONObject(channel.getRemark());
            clientId = json.optString("client_id");
            other = json.optInt("acc");
        } catch (JSONException e) {
            e.printStackTrace();
            // Cleared so that the check below reports the failure instead of starting PayPal.
            clientId = "";
            Operation operation = new Operation(104);
            operation.putParam(EventKey.ExceptionMsg, "Paypal other config error!");
            AnalyticsSession.getInstance().addOperation(operation);

        }
        // Both a parse failure and a missing client_id end here with PAYMENT_FAILED.
        if (TextUtils.isEmpty(clientId)) {
            notifyError(PaymentErrorCode.PAYMENT_FAILED);
        } else {
            PayPalConfiguration config = new PayPalConfiguration()
                    .environment(env)
                    .clientId(clientId)
                    .acceptCreditCards(other == 1);

            Intent intent = new Intent(activity, PayPalService.class);
            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
            // The service is started before the payment screen opens and is stopped in onDestroy.
            activity.startService(intent);
            startPayment();
        }
    }


    public void startPayment() {
        // The amount and currency come from the trace and the item name from the order;
        // PAYMENT_INTENT_SALE requests a sale.
        PayPalPayment payment = new PayPalPayment(new BigDecimal(trace.getAmount()), trace.getCurrency(), order.getProductName(),
                PayPalPayment.PAYMENT_INTENT_SALE);
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        // onActivityResult checks for request code 1 to recognise the PayPal result.
        startActivityForResult(intent, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(
                ResourceUtils.getLayoutId(activity,
                        "com_mobogenie_paysdk_layout_facebook_loading"), container,
                false);
        // Reuses the loading layout and hides its auto-login part, so only the loading state
        // shows.
        hideAutoLoginParent(rootView);
        return rootView;
    }

    private void hideAutoLoginParent(View rootView) {
        autoLoginParent = rootView.findViewById(ResourceUtils.getViewId(activity, "com_mobogenie_paysdk_auto_login_parent"));
        autoLoginParent.setVisibility(View.GONE);
    }

    /**
     * Handles the PaymentActivity result. OK with a confirmation schedules verification. Cancel
     * and invalid extras are logged as analytics operations and reported as errors. A null
     * confirmation, other result codes and other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the result is from paypal
        if (requestCode == 1) {
            // If the result is OK i.e. user has not canceled the payment
            if (resultCode == Activity.RESULT_OK) {
                // Getting the payment confirmation
                PaymentConfirmation confirm = data
                        .getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                // if confirmation is not null
                if (confirm != null) {
                    try {
                        // Logs the full confirmation JSON, indented by four spaces.
                        DebugUtils.i(TAG2, confirm.toJSONObject().toString(4));

                        // Getting the payment details
                        JSONObject object = confirm.toJSONObject();
                        JSONObject response = object.getJSONObject("response");
                        // getJSONObject throws when "response" or "client" is missing; control
                        // then goes to the catch below, which only records an analytics operation.
                        object.getJSONObject("client");
                        String paymentId = response.optString("id");
                        Log.i(TAG2, "paymentId=" + paymentId);
                        // With zero delay, the first verify runs on the handler's next pass and
                        // counts as attempt 1.
                        scheduleVerify(paymentId, 0);
                    } catch (JSONException e) {
                        Operation operation = new Operation(104);
                        operation.putParam(EventKey.ExceptionMsg, "Paypal" + e.getMessage());
                        AnalyticsSession.getInstance().addOperation(operation);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                DebugUtils.i(TAG2, "The user canceled.");
                Operation operation = new Operation(104);
                operation.putParam(EventKey.IERR, ErrorMessages.THE_PAYMENT_CANCELD);
                operation.putParam(EventKey.ChannelType, channel.getChannelCode());
                operation.putParam(EventKey.SerialNumber, trace.getOrderId());
                AnalyticsSession.getInstance().addOperation(operation);

                // A cancel reports USER_CANCELED, while invalid extras report PAYMENT_FAILED.
                notifyError(PaymentErrorCode.USER_CANCELED);
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                DebugUtils.i(TAG2, "An invalid Payment was submitted. Please see the docs.");
                Operation operation = new Operation(104);
                operation.putParam(EventKey.ChannelType, channel.getChannelCode());
                operation.putParam(EventKey.SerialNumber, trace.getOrderId());
                operation.putParam(EventKey.ExceptionMsg, ErrorMessages.PAYPAL_RESULT_EXTRAS_INVALID);
                AnalyticsSession.getInstance().addOperation(operation);

                notifyError(PaymentErrorCode.PAYMENT_FAILED);
            }
        }
    }

    /**
     * 服务器验证支付是否成功
     */
    private void verifyPayment(final String paymentId) {
        // Each attempt builds a new request and a new NotifyTask bound to the application context.
        NotifyRequest mRequest = new NotifyRequest(trace.getOrderId(), paymentId, clientId);
        NotifyTask notifyTask = new NotifyTask(activity.getApplicationContext()) {

            @Override
            protected void onStart() {
                super.onStart();
                // Shows a loading indicator that the user cannot cancel while the server is being
                // asked.
                showLoadingCancelable(false);
            }

            @Override
            protected void onSuccess(Object result) {
                super.onSuccess(result);
                PayResult obj = (PayResult) result;
                // A code of -1 ends the flow with PAYMENT_SERVER_ERROR and no retry. Any other
                // code, including the 0 that PayResult keeps for an unparsable reply, moves on to
                // startQuery(false).
                if (obj.getCode() == -1) {
                    Operation operation = new Operation(104);
                    operation.putParam(EventKey.ExceptionMsg, "Paypal(code:-1)");
                    AnalyticsSession.getInstance().addOperation(operation);

                    notifyError(PaymentErrorCode.PAYMENT_SERVER_ERROR);
                } else {
                    startQuery(false);
                }
            }

            @Override
            protected void onError(TaskException e) {
                super.onError(e);
                // Task errors, such as an empty reply, are retried after 3000 ms through the
                // handler, which increments the count before deciding.
                scheduleVerify(paymentId, 3000);
            }

        };
        notifyTask.execute(mRequest);
    }

    /**
     * Runs scheduled verify attempts and holds the fragment only through a WeakReference, so a
     * pending message does not keep the fragment alive.
     */
    static class PollHandler extends Handler {


        WeakReference<PayPalFragment> activityRef;

        PollHandler(PayPalFragment act) {
            activityRef = new WeakReference<PayPalFragment>(act);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            String paymentId;
            PayPalFragment fragment = activityRef.get();
            // If the fragment has already been collected, the message is dropped.
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    fragment.incrementRetryCount();
                    paymentId = (String) msg.obj;
                    // Worked count: values 1 to 5 call verifyPayment, which gives five attempts.
                    // The message that brings the count to 6 records operation 107 and reports
                    // PAYMENT_FAILED.
                    if (fragment.getRetryCount() < 6) {
                        fragment.verifyPayment(paymentId);
                    } else {
                        Operation operation = new Operation(107);
                        operation.putParam(EventKey.IERR, ErrorMessages.THE_PAYMENT_CANCELD);
                        AnalyticsSession.getInstance().addOperation(operation);
                        fragment.notifyError(PaymentErrorCode.PAYMENT_FAILED);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created with the fragment, so it uses the Looper of the thread that constructs the fragment;
     * onDestroy clears its queue.
     */
    private PollHandler handler3 = new PollHandler(this);

    /**
     * what=1 is the only case PollHandler acts on, and the payment id travels in msg.obj.
     */
    private void scheduleVerify(String paymentId, long delayMillis) {
        Message msg = handler3.obtainMessage(1);
        msg.obj = paymentId;
        handler3.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public void onDestroy() {
        // Stop service when done
        activity.stopService(new Intent(activity, PayPalService.class));
        // Removes pending verify messages so none fire after the fragment is destroyed.
        handler3.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * These retry hooks override the base class and are backed by retryCount2, which PollHandler
     * uses to limit verify attempts.
     */
    @Override
    protected int getRetryCount() {
        return retryCount2;
    }

    @Override
    protected void incrementRetryCount() {
        retryCount2++;
    }

    @Override
    public boolean isOnlinePayment() {
        return false;
    }
}
