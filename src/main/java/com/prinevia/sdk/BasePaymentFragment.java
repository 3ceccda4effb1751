/*
 * Base fragment for a payment screen: it reads the order, pre-order info, channel and trace data
 * from its arguments, shows a progress dialog, and after a payment attempt polls the server for
 * the order status. startQuery picks a retry limit and a poll delay from the pre-order info and
 * posts the first poll. QueryHandler then runs verifyPayment once per message until retryCount
 * reaches maxRetries. Each server reply either finishes the host activity through the PrineVia
 * callback with a result, a pending result or an error, or schedules another poll. actionCode
 * decides whether errors end the activity or only go to the attached PaymentErrorListener.
 */
package com.prinevia.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.widget.Toast;

import com.prinevia.errorcode.PaymentErrorCode;
import com.prinevia.paysdk.PrineVia;
import com.prinevia.paysdk.Order;
import com.prinevia.paysdk.PaymentResult;
import com.prinevia.paysdk.PaymentState;
import com.prinevia.paysdk.utils.DebugUtils;
import com.prinevia.paysdk.utils.Utils;

import java.lang.ref.WeakReference;

public abstract class BasePaymentFragment extends Fragment{
    private static final String TAG = BasePaymentFragment.class.getName();
    protected Activity activity;
    protected Order order;
    protected PayInfo preOrder;
    protected PaymentChannel channel;
    protected TraceBean traceBean;
    protected TraceRecord trace;
    /**
     * Read from the "action_code" argument, where Bundle.getInt yields 0 when the key is absent;
     * only the value 2 changes behaviour, through isActionCodeTwo.
     */
    protected int actionCode;
    /**
     * Number of poll messages handled so far; QueryHandler increments it after every HANDLE_MSG_1,
     * whether that message queried or gave up.
     */
    protected int retryCount = 0;
    /**
     * Poll limit set by startQuery; while retryCount is below it, each poll calls verifyPayment.
     * Example: maxRetries 3 gives queries at retryCount 0, 1 and 2, and the fourth poll message
     * gives up; with 0, the first poll gives up at once.
     */
    protected int maxRetries = 0;
    public CallbackPaymentFragment.PaymentErrorListener listener;
    /**
     * Created in onAttach and nulled by clearProgress; once it is null, showLoading and
     * showLoadingCancelable do nothing for the rest of this fragment's life.
     */
    private ProgressDialog progressDialog;
    /**
     * Delay between polls, copied from the order info in startQuery and used by scheduleNextQuery;
     * the first poll from startQuery is posted with delay 0.
     */
    private long queryTimeMillis;
    /**
     * Holds the fragment only through a weak reference, so queued delayed polls do not keep it
     * alive; onDestroy empties its queue.
     */
    private QueryHandler handler = new QueryHandler(this);


    public abstract boolean isOnlinePayment();

    /**
     * When true, notifyError ends the host activity through finishWithError instead of reporting
     * to the listener and leaving the screen open.
     */
    public boolean isActionCodeTwo() {
        return actionCode == 2;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The listener is set here only when the host activity implements the interface; otherwise
        // it keeps whatever setListener gave it, and notifyError skips a null listener.
        if (activity instanceof CallbackPaymentFragment.PaymentErrorListener) {
            setListener((CallbackPaymentFragment.PaymentErrorListener) activity);
        }
        progressDialog = new ProgressDialog(activity);
        // Cancelable here, but a call to showLoadingCancelable(false) overwrites this flag for
        // every later show as well.
        progressDialog.setCancelable(true);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(activity.getString
                (ResourceUtils.getStringId(activity, "com_mobogenie_paysdk_loading")));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; a missing key leaves the matching
        // field null, and later code such as verifyPayment dereferences order, preOrder and
        // channel.
        Bundle bundle = getArguments();
        order = (Order) bundle.getSerializable("order");
        preOrder = (PayInfo) bundle.getSerializable("preorder");
        channel = (PaymentChannel) bundle.getSerializable("channel");
        traceBean = (TraceBean) bundle.getSerializable("trace_bean");
        trace = (TraceRecord) bundle.getSerializable("trace");
        actionCode = bundle.getInt("action_code");
    }

    public void setListener(CallbackPaymentFragment.PaymentErrorListener listener) {
        this.listener = listener;
    }

    public void showLoading(){
        if(null != progressDialog && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    protected void showLoadingCancelable(boolean cancelable){
        if(null != progressDialog && !progressDialog.isShowing()){
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        }
    }

    protected void clearProgress(){
        progressDialog = null;
    }

    public void hideProgress(){
        if(null != progressDialog){
            progressDialog.cancel();
        }
    }

    protected int getMaxRetries() {
        return maxRetries;
    }

    protected void incrementRetryCount() {
        this.retryCount++;
    }

    protected int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Both modes go through the handler, so for mode 1 finishPending runs on a later message and
     * not inside the caller; other modes post HANDLE_MSG_1 after delayMillis.
     */
    private void scheduleQuery(long delayMillis) {
        // query mode 1 skips polling and reports the payment as pending right away
        if (preOrder.getOrderInfo().getQueryMode() == 1) {
            Message msg0 = handler.obtainMessage(HANDLE_MSG_0);
            handler.sendMessage(msg0);
        } else {
            Message msg = handler.obtainMessage(HANDLE_MSG_1);
            handler.sendMessageDelayed(msg, delayMillis);
        }

    }

    /**
     * Called after a reply that is neither paid nor processing, or after a failed request; it does
     * not touch retryCount, which QueryHandler advances.
     */
    protected void scheduleNextQuery() {
        scheduleQuery(getQueryTimeMillis());
    }

    protected long getQueryTimeMillis() {
        return queryTimeMillis;
    }

    /**
     * isUnknownStatus picks the fail retry count as the limit, otherwise the success retry count.
     * The first poll is posted with no delay, and retryCount is not reset here, so a second call
     * continues from the earlier count.
     */
    public void startQuery(boolean isUnknownStatus) {
        int mSuccessRetryTimes = preOrder.getOrderInfo().getSuccessRetryTimes();
        int mFailRetryTimes = preOrder.getOrderInfo().getFailRetryTimes();
        queryTimeMillis = preOrder.getOrderInfo().getQueryTimeMillis();
        DebugUtils.v(TAG, "mSuccessRetryTimes:" + mSuccessRetryTimes);
        DebugUtils.v(TAG, "mFailRetryTimes:" + mFailRetryTimes);
        DebugUtils.v(TAG, "mQueryTimeMillis:" + queryTimeMillis);
        if (isUnknownStatus) {
            maxRetries = mFailRetryTimes;
        } else {
            maxRetries = mSuccessRetryTimes;
        }

        scheduleQuery(0);

    }

    /**
     * Returns the channel's enabled flag; when retries run out, true makes QueryHandler finish as
     * pending instead of failing.
     */
    protected boolean isOfflineChannel() {
        return channel.isEnabled();
    }

    /**
     * Builds a status request for the order id, signed last with the order's app secret, and runs
     * it asynchronously; the reply decides between finishing and polling again.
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
                // Shown non-cancelable so the dialog cannot be dismissed while the query runs; the
                // flag stays false for later shows.
                showLoadingCancelable(false);
            }

            @Override
            protected void onSuccess(StatusResponse result) {
                super.onSuccess(result);
                // A code of -1 is reported as a server error, which goes through notifyError and
                // so ends the activity only when actionCode is 2.
                if (result.getCode() == -1) {
                    Operation op = new Operation(104);
                    op.putParam(EventKey.ExceptionMsg, "(code:-1)");
                    AnalyticsSession.getInstance().addOperation(op);
                    notifyError(PaymentErrorCode.PAYMENT_SERVER_ERROR);
                } else {
                    if (result.isPaid()) {
                        // An excess or full payment must also be consumed; if it is not, a toast
                        // is shown and the error goes through notifyError.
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
                            // A part payment is accepted only for CP deals; otherwise
                            // finishWithError ends the activity regardless of actionCode.
                            if (!order.getIsCpDeal()) {
                                Toast.makeText(activity, ResourceUtils.getStringId(activity, "com_prinevia_paysdk_part_payment_error"), Toast.LENGTH_LONG).show();
                                Operation op = new Operation(107);
                                op.putParam(EventKey.IERR, ErrorMessages.VERIFY_ORDER_PRINEVIA_DEAL_PART_PAYMENT);
                                AnalyticsSession.getInstance().addOperation(op);
                                finishWithError(PaymentErrorCode.PAYMENT_FAILED);
                                return;
                            }
                        }
                        // Reached for every paid result that passed the checks above, including
                        // part payments on CP deals and any other paid state; the server's real
                        // amount, currency and rate are carried into the result.
                        PaymentResult paymentResult = new PaymentResult();
                        paymentResult.setCyOrderId(preOrder.getOrderInfo().getCyOrderId());
                        paymentResult.setPaymentState(result.getPaymentState());
                        paymentResult.setOrder(order);
                        paymentResult.setRealAmount(result.getRealAmount());
                        paymentResult.setRealCurrency(result.getRealCurrency());
                        paymentResult.setRate(result.getRate());
                        finishWithResult(paymentResult);
                    } else {
                        // Unpaid but processing ends as pending at once; any other unpaid state
                        // polls again after queryTimeMillis.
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
                // A failed request also polls again, so request errors use up retries just as
                // unpaid replies do.
                scheduleNextQuery();
            }
        }.execute(request);
    }


    /**
     * With actionCode 2 the activity finishes with the error; otherwise the dialog is hidden and
     * discarded, the listener (if any) is told, and the activity keeps running.
     */
    protected void notifyError(PaymentErrorCode errorCode) {
        if (isActionCodeTwo()) {
            finishWithError(errorCode);
        } else {
            hideProgress();
            clearProgress();
            if (listener != null) {
                listener.onPaymentError(errorCode);
            }
        }
    }

    /**
     * Puts the error code under "ec" and hands it to PrineVia with the pair 1000, 201 before
     * finishing the activity.
     */
    private void finishWithError(PaymentErrorCode errorCode) {
        hideProgress();
        clearProgress();
        Intent intent = new Intent();
        intent.putExtra("ec", errorCode);
        PrineVia.getInstance().ensurePaymentCallback(1000, 201, intent);
        activity.finish();
    }

    /**
     * Logs a pending operation, then sends a processing-state result that carries the order and
     * order id but no amounts, through the same 1000, 200 callback as finishWithResult; trace is
     * optional here.
     */
    protected void finishPending() {
        hideProgress();
        clearProgress();
        Operation op = new Operation(107);
        op.putParam(EventKey.IERR, ErrorMessages.THE_PAYMENT_PENDING);
        if (trace != null) {
            op.putParam(EventKey.SerialNumber, trace.getSerialNumber());
        }
        op.putParam(EventKey.ChannelType, channel.getChannelCode());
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
     * Logs the finished operation, stamps the operate id onto the result and passes it under
     * "result" to PrineVia before finishing the activity.
     */
    private void finishWithResult(PaymentResult paymentResult) {
        hideProgress();
        clearProgress();
        Operation op = new Operation(107);
        op.putParam(EventKey.IERR, ErrorMessages.THE_PAYMENT_FINISHED);
        if (trace != null) {
            op.putParam(EventKey.SerialNumber, trace.getSerialNumber());
        }
        op.putParam(EventKey.ChannelType, channel.getChannelCode());
        AnalyticsSession.getInstance().addOperation(op);

        paymentResult.setOperateId(AnalyticsSession.getInstance().operateId);
        Intent intent = new Intent();
        intent.putExtra("result", paymentResult);
        PrineVia.getInstance().ensurePaymentCallback(1000, 200, intent);
        activity.finish();
    }

    private static final int HANDLE_MSG_1 = 300;
    private static final int HANDLE_MSG_0 = 400;

    /**
     * Bound to the looper of the thread that constructs the fragment. Each HANDLE_MSG_1 either
     * queries or, once retryCount reaches maxRetries, ends the flow, and the count is incremented
     * in both branches.
     */
    static class QueryHandler extends Handler {
        WeakReference<BasePaymentFragment> fragmentRef;

        QueryHandler(BasePaymentFragment fragment) {
            fragmentRef = new WeakReference<BasePaymentFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_MSG_0: {
                    // Used only for query mode 1, where no status query is made.
                    fragmentRef.get().finishPending();
                }
                break;
                case HANDLE_MSG_1:
                    if (fragmentRef.get().getRetryCount() < fragmentRef.get().getMaxRetries()) {
                        fragmentRef.get().verifyPayment();
                    } else {
                        // Retries exhausted: the flow finishes as pending when isOfflineChannel is
                        // true, else fails through notifyError, and the operation is logged after
                        // that.
                        Operation op = new Operation(107);
                        op.putParam(EventKey.IERR, ErrorMessages.THE_PAYMENT_CANCELD);
                        if (fragmentRef.get().isOfflineChannel()) {
                            op.putParam(EventKey.ExceptionMsg, "offline payment");
                            fragmentRef.get().finishPending();
                        } else {
                            fragmentRef.get().notifyError(PaymentErrorCode.PAYMENT_FAILED);
                        }
                        AnalyticsSession.getInstance().addOperation(op);
                    }
                    fragmentRef.get().incrementRetryCount();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The host activity forwards back presses here; leaving the payment counts as a cancel.
     */
    public void onBackPressed() {
        notifyError(PaymentErrorCode.USER_CANCELED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued poll so that no query or finish runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        hideProgress();
        clearProgress();
    }
}
