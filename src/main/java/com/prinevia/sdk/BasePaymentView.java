/*
 * Base for an embedded payment view that is not a fragment. The constructor takes the host
 * activity, a content view and a bundle with the same keys as BasePaymentFragment, finds its
 * widgets by resource name, resets them and calls the subclass hook onInitialized. After a payment
 * attempt, startQuery sets a retry limit and a poll delay, and PollHandler calls verifyPayment
 * once per message until retryCount reaches maxRetries. Each server reply either finishes the
 * activity through the PrineVia callback with a result, a pending result or an error, or schedules
 * another poll. Errors reset the view through onReset and, when actionCode is 2, also end the
 * activity.
 */
package com.prinevia.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevia.errorcode.PaymentErrorCode;
import com.prinevia.paysdk.PrineVia;
import com.prinevia.paysdk.Order;
import com.prinevia.paysdk.PaymentResult;
import com.prinevia.paysdk.PaymentState;
import com.prinevia.paysdk.utils.Utils;

import java.lang.ref.WeakReference;

public abstract class BasePaymentView {

    protected static final String TAG = BasePaymentView.class.getName();
    /**
     * What value of the only poll message that PollHandler acts on.
     */
    private final static int HANDLE_MSG_1 = 300;
    protected Activity activity;
    protected PayInfo preOrder;
    protected Order order;
    protected PaymentChannel channel;
    protected TraceRecord trace;
    /**
     * Only the value 2 matters, making notifyError end the activity; Bundle.getInt gives 0 when
     * the key is missing.
     */
    protected int actionCode;
    protected ViewGroup container;
    protected View embedView;
    protected View channelsInfoView;
    protected EditText editText;
    protected Button payButton;
    protected EditText editTextWithPayBtn;
    /**
     * Poll limit set by startQuery. Example: 2 gives queries at retryCount 0 and 1, and the third
     * poll message gives up; a limit of 0 gives up on the first message.
     */
    protected int maxRetries = 0;
    /**
     * Poll messages handled so far, advanced by PollHandler after each one.
     */
    protected int retryCount = 0;
    protected TextView descView;
    /**
     * Delay between polls, set by startQuery and used by scheduleNextQuery.
     */
    private long queryTimeMillis;

    /**
     * Created lazily by showProgress and reused afterwards; this class never sets it back to null.
     */
    private ProgressDialog progressDialog;

    public boolean isActionCodeTwo() {
        return actionCode == 2;
    }

    /**
     * Builds the dialog non-cancelable on first use, so later calls only show it again when it is
     * hidden.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage(activity.getString
                    (ResourceUtils.getStringId(activity, "com_prinevia_paysdk_loading")));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    hideProgress();
                }

            });
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Reads the same bundle keys as BasePaymentFragment, so the bundle must be non-null. Most
     * looked-up views are used at once, so the content view must contain those ids.
     */
    public BasePaymentView(Activity activity, View contentView,
                           Bundle bundle) {
        this.activity = activity;
        retryCount = 0;
        order = (Order) bundle.getSerializable("order");
        trace = (TraceRecord) bundle.getSerializable("trace");
        channel = (PaymentChannel) bundle.getSerializable("channel");
        preOrder = (PayInfo) bundle.getSerializable("preorder");
        actionCode = bundle.getInt("action_code");
        embedView = contentView.findViewById(ResourceUtils.getViewId(activity, "com_prinevia_paysdk_embedui"));
        descView = (TextView) contentView.findViewById(ResourceUtils.getViewId(activity, "com_prinevia_paysdk_embedui_desc"));
        editText = (EditText) contentView.findViewById(ResourceUtils.getViewId(activity, "com_prinevia_paysdk_edit"));
        editTextWithPayBtn = (EditText) contentView.findViewById(ResourceUtils.getViewId(activity, "com_prinevia_paysdk_edit_with_paybtn"));
        payButton = (Button) contentView.findViewById(ResourceUtils.getViewId(activity, "com_prinevia_paysdk_pay_btn"));
        channelsInfoView = contentView.findViewById(ResourceUtils.getViewId(activity, "com_prinevia_paysdk_channels_info"));
        // Cast to LinearLayout, so the "container" view must be one.
        container = (LinearLayout)contentView.findViewById
                (ResourceUtils.getViewId(this.activity, "container"));
        channelsInfoView.setVisibility(View.GONE);
        embedView.setVisibility(View.VISIBLE);
        editText.setText("");
        editTextWithPayBtn.setText("");
        container.setVisibility(View.VISIBLE);
        // Runs the subclass hook from this constructor, after this class's fields (including the
        // poll handler) are set but before any subclass field initializers or constructor body
        // run.
        onInitialized();
    }


    /**
     * Hides the soft keyboard using the window token of editTextWithPayBtn, which the constructor
     * requires to exist.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextWithPayBtn.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected abstract void onInitialized();

    protected abstract void onReset();

    protected abstract boolean isOnlinePayment();

    /**
     * No listener is told here: outside actionCode 2 the view only hides the dialog and resets
     * itself through onReset, and the activity stays open.
     */
    protected void notifyError(PaymentErrorCode errorCode) {
        if (isActionCodeTwo()) {
            finishWithError(errorCode);
        } else {
            hideProgress();
            onReset();
        }
    }

    /**
     * Resets the view before handing the error under "ec" to PrineVia with 1000, 201 and
     * finishing; it is protected, so subclasses can end with an error directly.
     */
    protected void finishWithError(PaymentErrorCode errorCode) {
        hideProgress();
        onReset();
        Intent intent = new Intent();
        intent.putExtra("ec", errorCode);
        PrineVia.getInstance().ensurePaymentCallback(1000, 201, intent);
        activity.finish();
    }

    /**
     * Dereferences trace and channel without checks, so both must have come in the bundle. Sends a
     * processing-state result with the order and order id but no amounts through the 1000, 200
     * callback.
     */
    protected void finishPending() {
        hideProgress();
        Operation op = new Operation(107);
        op.putParam(EventKey.IERR, ErrorMessages.THE_PAYMENT_PENDING);
        op.putParam(EventKey.SerialNumber, trace.getSerialNumber());
        op.putParam(EventKey.ChannelType, channel.getChannelCode());
        AnalyticsSession.getInstance().addOperation(op);

        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setPaymentState(PaymentState.STATUS_PROCESSING);
        paymentResult.setOrder(order);
        paymentResult.setOperateId(AnalyticsSession.getInstance().operateId);
        paymentResult.setCyOrderId(preOrder.getOrderInfo().getCyOrderId());
        Intent intent = new Intent();
        intent.putExtra("result", paymentResult);
        PrineVia.getInstance().ensurePaymentCallback(1000, 200, intent);
        activity.finish();
    }

    /**
     * Uses the same callback as finishPending, but with the caller's result after stamping it with
     * the operate id; trace must be non-null here too.
     */
    protected void finishWithResult(PaymentResult paymentResult) {
        hideProgress();
        Operation op = new Operation(107);
        op.putParam(EventKey.IERR, ErrorMessages.THE_PAYMENT_FINISHED);
        op.putParam(EventKey.SerialNumber, trace.getSerialNumber());
        op.putParam(EventKey.ChannelType, channel.getChannelCode());
        AnalyticsSession.getInstance().addOperation(op);

        paymentResult.setOperateId(AnalyticsSession.getInstance().operateId);
        Intent intent = new Intent();
        intent.putExtra("result", paymentResult);
        PrineVia.getInstance().ensurePaymentCallback(1000, 200, intent);
        activity.finish();
    }

    /**
     * Keeps the view through a weak reference and drops messages once it has been collected; it
     * acts on HANDLE_MSG_1 only.
     */
    static class PollHandler extends Handler {
        WeakReference<BasePaymentView> viewRef;

        PollHandler(BasePaymentView view) {
            viewRef = new WeakReference<BasePaymentView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case HANDLE_MSG_1:
                    if (viewRef.get().getRetryCount() < viewRef.get().getMaxRetries()) {
                        viewRef.get().verifyPayment();
                    } else {
                        // Retries exhausted: the flow finishes as pending when isOfflineChannel is
                        // true, else fails through notifyError, and the operation is logged after
                        // that.
                        Operation op = new Operation(107);
                        op.putParam(EventKey.IERR, ErrorMessages.THE_PAYMENT_CANCELD);
                        if (viewRef.get().isOfflineChannel()) {
                            op.putParam(EventKey.ExceptionMsg, "offline payment");
                            viewRef.get().finishPending();
                        } else {
                            viewRef.get().notifyError(PaymentErrorCode.PAYMENT_FAILED);
                        }
                        AnalyticsSession.getInstance().addOperation(op);
                    }
                    // Counted after both the query branch and the give-up branch.
                    viewRef.get().incrementRetryCount();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Initialized before the constructor body runs, so polling is ready by the time onInitialized
     * is called.
     */
    private PollHandler handler = new PollHandler(this);

    protected void incrementRetryCount() {
        this.retryCount++;
    }

    /**
     * For query mode 1, calls finishPending directly in the caller rather than posting a message;
     * other modes post HANDLE_MSG_1 after delayMillis.
     */
    private void scheduleQuery(long delayMillis) {
        // query mode 1 skips polling and reports the payment as pending right away
        if (preOrder.getOrderInfo().getQueryMode() == 1) {
            finishPending();
        } else {
            Message msg = handler.obtainMessage(HANDLE_MSG_1);
            handler.sendMessageDelayed(msg, delayMillis);
        }

    }

    protected int getMaxRetries() {
        return maxRetries;
    }

    protected int getRetryCount() {
        return this.retryCount;
    }

    protected long getQueryTimeMillis() {
        return queryTimeMillis;
    }

    /**
     * Chooses the fail retry count for an unknown status, else the success count, and starts
     * polling with no delay; retryCount keeps its current value.
     */
    protected void startQuery(boolean isUnknownStatus) {
        int mSuccessRetryTimes = preOrder.getOrderInfo().getSuccessRetryTimes();
        int mFailRetryTimes = preOrder.getOrderInfo().getFailRetryTimes();
        queryTimeMillis = preOrder.getOrderInfo().getQueryTimeMillis();
        if (isUnknownStatus) {
            maxRetries = mFailRetryTimes;
        } else {
            maxRetries = mSuccessRetryTimes;
        }

        scheduleQuery(0);

    }

    /**
     * Used after unpaid, non-processing replies and after failed requests; each such poll uses up
     * one retry.
     */
    protected void scheduleNextQuery() {
        scheduleQuery(getQueryTimeMillis());
    }

    /**
     * Returns the channel's enabled flag, which decides pending versus failure when retries run
     * out.
     */
    protected boolean isOfflineChannel() {
        return channel.isEnabled();
    }

    /**
     * Signs a status request with the order's app secret after the order id, app id and operate id
     * are set, and runs it asynchronously.
     */
    protected void verifyPayment() {
        StatusRequest request = new StatusRequest();
        request.setCyOrderId(preOrder.getOrderInfo().getCyOrderId());
        request.setAppId(Utils.getAppId(activity));
        request.setOperateId(AnalyticsSession.getInstance().operateId);
        request.setSign(request.createSign(order.getAppSecret()));
        new QueryOrderTask(activity) {
            @Override
            protected void onStart() {
                super.onStart();
                // The dialog is non-cancelable, so it stays up across repeated polls until
                // hideProgress runs.
                showProgress();
            }

            @Override
            protected void onSuccess(StatusResponse result) {
                super.onSuccess(result);
                // A code of -1 counts as a server error; notifyError resets the view or, with
                // actionCode 2, ends the activity.
                if (result.getCode() == -1) {
                    Operation op = new Operation(104);
                    op.putParam(EventKey.ExceptionMsg, "(code:-1)");
                    AnalyticsSession.getInstance().addOperation(op);
                    notifyError(PaymentErrorCode.PAYMENT_SERVER_ERROR);
                } else {
                    Log.v(TAG, "result=" + result.getPaymentState());
                    if (result.isPaid()) {
                        // An excess or full payment must be consumed; otherwise a toast is shown
                        // and the error goes through notifyError.
                        if (result.getPaymentState() == PaymentState.STATUS_EXCESS ||
                                result.getPaymentState() == PaymentState.STATUS_FULL) {
                            if (!result.isConsumed()) {
                                Toast.makeText(activity, ResourceUtils.getStringId(activity, "com_prinevia_paysdk_unconfumed_tip"), Toast.LENGTH_LONG).show();
                                Operation op = new Operation(107);
                                op.putParam(EventKey.ExceptionMsg, "excess or full payment get unconsumed status!");
                                AnalyticsSession.getInstance().addOperation(op);
                                notifyError(PaymentErrorCode.PAYMENT_UNCONSUMED);
                                return;
                            }
                        } else if (result.getPaymentState() == PaymentState.STATUS_PART) {
                            // A part payment passes only for CP deals; otherwise the activity ends
                            // with PAYMENT_FAILED regardless of actionCode.
                            if (!order.getIsCpDeal()) {
                                Toast.makeText(activity, ResourceUtils.getStringId(activity, "com_prinevia_paysdk_part_payment_error"), Toast.LENGTH_LONG).show();
                                Operation op = new Operation(107);
                                op.putParam(EventKey.IERR, ErrorMessages.VERIFY_ORDER_PRINEVIA_DEAL_PART_PAYMENT);
                                AnalyticsSession.getInstance().addOperation(op);
                                finishWithError(PaymentErrorCode.PAYMENT_FAILED);
                                return;
                            }
                        }
                        // Any other paid case, including accepted part payments, finishes with the
                        // server's amount, currency and rate.
                        PaymentResult paymentResult = new PaymentResult();
                        paymentResult.setCyOrderId(preOrder.getOrderInfo().getCyOrderId());
                        paymentResult.setPaymentState(result.getPaymentState());
                        paymentResult.setOrder(order);
                        paymentResult.setRealAmount(result.getRealAmount());
                        paymentResult.setRealCurrency(result.getRealCurrency());
                        paymentResult.setRate(result.getRate());
                        finishWithResult(paymentResult);
                    } else {
                        // Processing ends as pending now; other unpaid states poll again after
                        // queryTimeMillis.
                        if (result.getPaymentState() == PaymentState.STATUS_PROCESSING) {
                            finishPending();
                        } else {
                            scheduleNextQuery();
                        }
                    }
                }

            }

            @Override
            protected void onError(TaskException exception) {
                super.onError(exception);
                // A failed request polls again and uses up a retry, like an unpaid reply.
                scheduleNextQuery();
            }
        }.execute(request);
    }
}
