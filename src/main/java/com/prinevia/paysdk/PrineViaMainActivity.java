/*
 * Runs one payment screen, from the pre-order through channel choice, tracing and status checks,
 * to a single report back to PrineVia. submitPreOrder sends a signed PreOrderRequest, and its
 * PayInfo goes to a PaymentChannelDialog. startPayment receives a channel and PayInfo and either
 * opens a web payment fragment or runs MakeTraceTask, whose channel code picks a fragment, the
 * channel dialog, the Fortumo activity or status polling. Polling uses ActivityHandler, which
 * reruns verifyPayment after a delay until retryCount reaches maxRetryCount. The fields channel,
 * preOrderInfo, preOrderResult and paymentResult carry state between these steps, so each must be
 * set before the step that reads it.
 */
package com.prinevia.paysdk;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.prinevia.errorcode.PaymentErrorCode;
import com.prinevia.paysdk.channel.fortumo.FortumoActivity;
import com.prinevia.paysdk.utils.Utils;
import com.prinevia.sdk.AnalyticsSession;
import com.prinevia.sdk.BasePaymentFragment;
import com.prinevia.sdk.CallbackPaymentFragment;
import com.prinevia.sdk.ErrorMessages;
import com.prinevia.sdk.EventKey;
import com.prinevia.sdk.ImageCacheConfig;
import com.prinevia.sdk.ImageLoader;
import com.prinevia.sdk.MakeTraceTask;
import com.prinevia.sdk.NetworkUtils;
import com.prinevia.sdk.Operation;
import com.prinevia.sdk.PayInfo;
import com.prinevia.sdk.PayPalFragment;
import com.prinevia.sdk.PaymentChannel;
import com.prinevia.sdk.PaymentChannelDialog;
import com.prinevia.sdk.PrePlaceOrderTask;
import com.prinevia.sdk.PreOrderRequest;
import com.prinevia.sdk.QueryOrderTask;
import com.prinevia.sdk.ResourceUtils;
import com.prinevia.sdk.SdkPreferences;
import com.prinevia.sdk.StatusRequest;
import com.prinevia.sdk.StatusResponse;
import com.prinevia.sdk.TaskException;
import com.prinevia.sdk.TraceBean;
import com.prinevia.sdk.TraceRecord;
import com.prinevia.ui.WebPagePaymentUI;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts one payment flow. action_code 0 or 2 starts by placing a pre-order; any other value checks
 * the PaymentResult passed in "result". Every exit reports to PrineVia with request code 1000, using
 * 200 for a result and 201 for an error, and then finishes.
 */
public class PrineViaMainActivity extends FragmentActivity implements CallbackPaymentFragment.PaymentErrorListener {

    /**
     * retryCount counts the query messages handled so far. maxRetryCount stays 0 until
     * scheduleFirstQuery loads it from the order info.
     */
    protected int retryCount = 0;
    protected int maxRetryCount = 0;
    /**
     * The delay in milliseconds between status polls, read in scheduleFirstQuery. The first poll
     * itself goes out with no delay.
     */
    private long queryDelay;
    
    private PaymentChannelDialog payDialog;
    /**
     * Holds this activity only weakly, so delayed query messages do not keep a destroyed screen in
     * memory.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    
    private ProgressDialog progressDialog;
    private void showLoading() {
        showLoadingMessage(null);
    }
    
    /**
     * Creates the dialog once and then reuses it. A null or empty message falls back to the
     * default loading string, and show is skipped when the dialog is already visible, so repeated
     * calls only change the text. Because the dialog is not cancelable, the back key cannot close
     * it.
     */
    private void showLoadingMessage(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    dismissLoading();
                }
            });
        }
        
        String loadingMessage = TextUtils.isEmpty(message) ? getString(ResourceUtils.getStringId(this, "com_prinevia_paysdk_loading")) : message;
        progressDialog.setMessage(loadingMessage);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    /**
     * Does nothing when no dialog has been created yet.
     */
    private void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Set by startPayment. The trace callbacks and buildArguments read it afterwards.
     */
    private PaymentChannel channel;
    private PayInfo preOrderInfo;
    /**
     * Read from the launch intent. 0 shows the channel dialog and keeps polling on pending or
     * failed checks. 2 selects the first channel directly and ends the flow on any Fortumo error.
     * Other values only run one verification.
     */
    private int actionCode;

    /**
     * The fragment currently shown in the root view. The back key is passed to it, and
     * onPaymentError removes it.
     */
    private BasePaymentFragment paymentFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtils.getLayoutId(this, "com_prinevia_paysdk_layout_cypaymain"));
        // Runs before the flow starts, because onResume, onPause and onDestroy all use imageLoader
        // without a null check.
        initImageLoader();

        // A missing extra counts as 0.
        actionCode = getIntent().getIntExtra("action_code", 0);
        if (actionCode == 0 || actionCode == 2) {
            // Must be set before submitPreOrder, which reads every request field from this Order.
            preOrderResult = (Order) getIntent().getSerializableExtra("order");
            submitPreOrder();
        } else {
            // verifyPayment builds its request from this result, so the result must carry an Order
            // with its app secret.
            paymentResult = (PaymentResult) getIntent().getSerializableExtra("result");
            verifyPayment();
        }
    }
    
    protected void incrementRetryCount() {
        ++retryCount;
    }

    protected int getMaxRetryCount() {
        return maxRetryCount;
    }

    protected int getRetryCount() {
        return retryCount;
    }

    /**
     * Reads the retry limit and delay from preOrderInfo, so startPayment must already have run.
     * Example: with 3 retries, the messages at counts 0, 1 and 2 each run verifyPayment. Each
     * pending answer schedules another message after queryDelay. The fourth message, at count 3,
     * ends the flow with PAYMENT_FAILED.
     */
    protected void scheduleFirstQuery() {
        maxRetryCount =  preOrderInfo.getOrderInfo().getSuccessRetryTimes();
        queryDelay =  preOrderInfo.getOrderInfo().getQueryTimeMillis();
        sendQueryMessage(0);
    }

    protected void scheduleQuery() {
        sendQueryMessage(queryDelay);
    }

    /**
     * Tagging the message with MSG_QUERY lets onDestroy drop any query still waiting.
     */
    private void sendQueryMessage(long delay) {
        Message msg = handler.obtainMessage(ActivityHandler.MSG_QUERY);
        handler.sendMessageDelayed(msg, delay);
    }

    private PaymentResult paymentResult;
    /**
     * Sends a signed status query for paymentResult's order id and operate id. The answer is
     * handled in three steps. Code -1 ends the flow with a server error. A paid order is checked
     * further and then reported as a success. An unpaid order either fails, polls again, or
     * reports the current result, depending on its state and on actionCode.
     */
    protected void verifyPayment() {
        StatusRequest request = new StatusRequest();
        request.setCyOrderId(paymentResult.getCyOrderId());
        request.setAppId(Utils.getAppId(this));
        request.setOperateId(paymentResult.getOperateId());
        request.setSign(request.createSign(paymentResult.getOrder().getAppSecret()));
        
        new QueryOrderTask(this) {

            @Override
            protected void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            protected void onSuccess(final StatusResponse result) {
                super.onSuccess(result);
                dismissLoading();
                // -1 is treated as a server-side failure before the paid state is even looked at.
                if (result.getCode() == -1) {
                    Operation operation = new Operation(104);
                    operation.putParam(EventKey.ExceptionMsg, "verifyPayment (code:-1)");
                    AnalyticsSession.getInstance().addOperation(operation);
                    finishWithError(PaymentErrorCode.PAYMENT_SERVER_ERROR);
                    return;
                }
                if (result.isPaid()) {
                    // Excess and full payments must already be consumed; otherwise the flow ends
                    // with PAYMENT_UNCONSUMED. Any paid state other than these and part goes
                    // straight to success.
                    if (result.getPaymentState() == PaymentState.STATUS_EXCESS || result.getPaymentState() == PaymentState.STATUS_FULL) {
                        if (!result.isConsumed()) {
                            Toast.makeText(PrineViaMainActivity.this,
                                    ResourceUtils.getStringId(PrineViaMainActivity.this, "com_prinevia_paysdk_unconfumed_tip"),
                                    Toast.LENGTH_LONG).show();
                            Operation operation = new Operation(107);
                            operation.putParam(EventKey.ExceptionMsg, "excess or full payment get unconsumed status!");
                            AnalyticsSession.getInstance().addOperation(operation);
                            finishWithError(PaymentErrorCode.PAYMENT_UNCONSUMED);
                            return;
                        }
                    } else if (result.getPaymentState() == PaymentState.STATUS_PART && !paymentResult.getOrder().getIsCpDeal()) {
                        Toast.makeText(PrineViaMainActivity.this,
                                ResourceUtils.getStringId(PrineViaMainActivity.this, "com_prinevia_paysdk_part_payment_error"),
                                Toast.LENGTH_LONG).show();
                        Operation operation = new Operation(107);
                        operation.putParam(EventKey.IERR, ErrorMessages.VERIFY_ORDER_PRINEVIA_DEAL_PART_PAYMENT);
                        AnalyticsSession.getInstance().addOperation(operation);
                        finishWithError(PaymentErrorCode.PAYMENT_FAILED);
                        return;
                    }

                    // Builds a new result that keeps the caller's order and ids but takes its
                    // state, real amount, currency and rate from the server's answer.
                    PaymentResult paymentResult1 = new PaymentResult();
                    paymentResult1.setCyOrderId(paymentResult.getCyOrderId());
                    paymentResult1.setOperateId(paymentResult.getOperateId());
                    paymentResult1.setPaymentState(result.getPaymentState());
                    paymentResult1.setOrder(paymentResult.getOrder());
                    paymentResult1.setRealAmount(result.getRealAmount());
                    paymentResult1.setRealCurrency(result.getRealCurrency());
                    paymentResult1.setRate(result.getRate());
                    
                    finishWithSuccess(paymentResult1);
                } else {
                    if (result.getPaymentState() == PaymentState.STATUS_FAILURE || result.getPaymentState() == PaymentState.STATUS_REFUND
                            || result.getPaymentState() == PaymentState.STATUS_CHARGE_BACK) {
                        finishWithError(PaymentErrorCode.PAYMENT_FAILED);
                    } else {
                        // States that are neither paid nor final keep polling only for actionCode
                        // 0. Otherwise the unchanged paymentResult is reported with code 200, and
                        // the caller receives it with its original state.
                        if (actionCode == 0) {
                            scheduleQuery();
                        } else {
                            finishWithResult(paymentResult);
                        }
                    }
                }
            }

            @Override
            protected void onError(TaskException ex) {
                super.onError(ex);
                dismissLoading();
                // During polling, a network error counts as one more attempt instead of ending the
                // flow. The limit is still enforced by ActivityHandler.
                if (actionCode == 0) {
                    scheduleQuery();
                } else {
                    finishWithError(PaymentErrorCode.CONNECTION_ERROR);
                }
            }
        }.execute(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        imageLoader.setExitTasksEarly(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        imageLoader.setPauseWork(false);
        imageLoader.setExitTasksEarly(true);
        imageLoader.flushDiskCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissPayDialog();
        handler.removeMessages(ActivityHandler.MSG_QUERY);
        
        imageLoader.closeDiskCache();
    }

    private ImageLoader imageLoader;
    /**
     * Thumbnail width comes from a dimension resource. The disk cache is named "thumbs", uses PNG
     * and takes 25% of memory, and initCache needs the fragment manager.
     */
    private void initImageLoader() {
        int width = getResources().getDimensionPixelSize(ResourceUtils.getDimenId(this, "com_prinevia_paysdk_channel_image_width"));
        imageLoader = new ImageLoader(this, width);
        ImageCacheConfig.ImageCacheConfigBuilder builder = new ImageCacheConfig.ImageCacheConfigBuilder(this, "thumbs");
        builder.compressFormat = Bitmap.CompressFormat.PNG;
        builder.setMemCacheSizePercent(0.25f);
        imageLoader.setFadeIn(false);
        imageLoader.setLoadingImage(ResourceUtils.getDrawableId(getApplicationContext(), "com_prinevia_paysdk_icon_download"));
        imageLoader.initCache(getSupportFragmentManager(), builder);
    }

    /**
     * preOrder is the PayInfo from the pre-order response and is given to the channel dialog.
     * preOrderInfo is the one later passed to startPayment. preOrderResult is the caller's Order.
     */
    private PayInfo preOrder;
    private Order preOrderResult;
    /**
     * Uses the US locale so the request time always uses ASCII digits, whatever the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Builds the request from the caller's Order plus device, network and locale data, and signs
     * it last, once every field is set. cpUserId is copied only when it is non-blank after
     * trimming.
     */
    private void submitPreOrder() {
        Date currentTime = new Date();
        PreOrderRequest preOrderRequest = new PreOrderRequest();
        preOrderRequest.setPhoneNumber(Utils.getPhoneNumber(getApplicationContext()));
        preOrderRequest.setIsCpDeal(preOrderResult.getIsCpDealValue());
        preOrderRequest.setAppId(Utils.getAppId(this));
        preOrderRequest.setRequestTime(dateFormat.format(currentTime));
        preOrderRequest.setCountry(preOrderResult.getCountry());
        preOrderRequest.setCpOrderId(preOrderResult.getOrderID());
        preOrderRequest.setCpOrderTime(preOrderResult.getCpOrderTime());
        if (!TextUtils.isEmpty(preOrderResult.getCpUserId().trim())) {
            preOrderRequest.setCpUserId(preOrderResult.getCpUserId());
        }
        preOrderRequest.setCurrency(preOrderResult.getCurrency());
        preOrderRequest.setOrderType(1);
        preOrderRequest.setPartPay(preOrderResult.getPartPay());
        preOrderRequest.setProductName(preOrderResult.getProductName());
        preOrderRequest.setAmount(preOrderResult.getAmount());
        preOrderRequest.setExtraField("0");
        preOrderRequest.setLanguage(getResources().getConfiguration().locale.getLanguage());
        preOrderRequest.setMccMnc(Utils.getMCCMNC(getApplicationContext()));
        // A JSONException only prints its trace; the request still goes out with whatever keys
        // were added before the failure.
        JSONObject deviceInformation = new JSONObject();
        try {
            deviceInformation.put("deviceId", Utils.getDeviceId(this));
            deviceInformation.put("deviceMac", Utils.getMacAddress(this));
            deviceInformation.put("deviceImei", Utils.getIMEI(this));
            deviceInformation.put("deviceName", android.os.Build.DEVICE);
            deviceInformation.put("deviceFactoryName", android.os.Build.BRAND);
            deviceInformation.put("deviceType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        preOrderRequest.setDeviceInfo(deviceInformation.toString());
        preOrderRequest.setProductDetail(preOrderResult.getProductDetail());
        preOrderRequest.setSign(preOrderRequest.createSign(preOrderResult.getAppSecret()));
        new PrePlaceOrderTask(getApplicationContext()) {

            @Override
            protected void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            protected void onSuccess(PayInfo result) {
                super.onSuccess(result);
                dismissLoading();
                
                if (result == null) {
                    Operation operation = new Operation(101);
                    // toString masks the app secret, so logging the whole order here keeps the
                    // secret out of analytics.
                    operation.putParam(EventKey.ExceptionMsg, "onPostRun preOrder exception!" + preOrderResult.toString());
                    AnalyticsSession.getInstance().addOperation(operation);
                    finishWithError(PaymentErrorCode.PRE_PLACE_ORDER_FAILED);
                } else {
                    preOrder = result;
                    // A server flag of 0 overrides the caller's cp-deal setting. That changes how
                    // verifyPayment treats part payments later. Any other value leaves the
                    // caller's setting as it was.
                    if (result.getOrderInfo().getCpDealFlag() == 0) {
                        preOrderResult.setIsCpDeal(false);
                    }

                    SdkPreferences.getInstance(getApplicationContext()).setLogLevel(result.getOrderInfo().getLogLevel());

                    Operation operation = new Operation(101);
                    // The session's country and order id are set before the operation is added.
                    AnalyticsSession.getInstance().countryCode = preOrderResult.getCountry();
                    AnalyticsSession.getInstance().orderId = result.getOrderInfo().getCyOrderId();
                    AnalyticsSession.getInstance().addOperation(operation);

                    payDialog = new PaymentChannelDialog(PrineViaMainActivity.this, preOrderResult, preOrder, imageLoader);
                    // For actionCode 0 the user picks a channel from the dialog. For other codes
                    // the first channel is selected without showing the dialog.
                    if (actionCode == 0) {
                        payDialog.show();
                    } else {
                        payDialog.selectChannel(0);
                    }
                }
                
            }

            @Override
            protected void onError(TaskException ex) {
                super.onError(ex);
                dismissLoading();
                
                Operation operation = new Operation(101);
                // When the device is online, the logged message carries the order details. When it
                // is offline, only the network error key is recorded.
                if(NetworkUtils.isNetworkAvailable(context)){
                    operation.putParam(EventKey.ExceptionMsg, "preOrder exception!"+preOrderResult.toString());
                }else{
                    operation.putParam(EventKey.IERR, ErrorMessages.PREPLACEORDERTASK_FAILED);
                }
                AnalyticsSession.getInstance().addOperation(operation);
                finishWithError(PaymentErrorCode.PRE_PLACE_ORDER_FAILED);
            }
        }.execute(preOrderRequest);
    }

    /**
     * The error goes under the key "ec", the same key onActivityResult reads from the Fortumo
     * result. The report happens before finish().
     */
    private void finishWithError(PaymentErrorCode ec) {
        Intent errorIntent = new Intent();
        errorIntent.putExtra("ec", ec);
        PrineVia.getInstance().ensurePaymentCallback(1000, 201, errorIntent);
        finish();
    }

    private void finishWithResult(PaymentResult paymentResult) {
        Intent result = new Intent();
        result.putExtra("result", paymentResult);
        PrineVia.getInstance().ensurePaymentCallback(1000, 200, result);
        finish();
    }

    private void finishWithSuccess(PaymentResult paymentResult) {
        Intent result = new Intent();
        result.putExtra("result", paymentResult);
        PrineVia.getInstance().ensurePaymentCallback(1000, 200, result);
        finish();
    }

    /**
     * Takes the channel and user/order ids from the arguments, but the product name and signing
     * secret from preOrderResult, so that field must already be set.
     */
    private TraceBean buildTraceRequest(PaymentChannel channel, PayInfo payInfo) {
        TraceBean request = new TraceBean();
        request.setChannelId(channel.getChannelId());
        request.setChannelCode(channel.getChannelCode());
        request.setUserId(payInfo.getUserInfo().getUserId());
        request.setUserName(payInfo.getUserInfo().getUserName());
        request.setCyOrderId(payInfo.getOrderInfo().getCyOrderId());
        request.setAppId(Utils.getAppId(this));
        request.setExtra(payInfo.getOrderInfo().getExtra());
        request.setProductName(preOrderResult.getProductName());
        request.setSign(request.createSign(preOrderResult.getAppSecret()));
        return request;
    }

    /**
     * The loading text is the channel's extra hint, or the default text when the hint is empty.
     * After a trace succeeds, the channel code must parse as an integer. Integer.MIN_VALUE marks a
     * parse failure, which ends the flow with PAYMENT_FAILED. Example: "3" opens PayPalFragment,
     * "17" opens Fortumo, "20" falls to the web page, and "abc" fails.
     */
    private void startMakeTrace(TraceBean request) {
        new MakeTraceTask(this) {
            @Override
            protected void onStart() {
                showLoadingMessage(channel.getExtraHint());
            }

            @Override
            protected void onSuccess(TraceRecord traceRecord) {
                dismissLoading();
                Operation operation = new Operation(103);
                int type = Integer.MIN_VALUE;
                try {
                    type = Integer.valueOf(channel.getChannelCode());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    operation.putParam(EventKey.ExceptionMsg, "startMakeTraceTask NumberFormatException");
                }
                operation.putParam(EventKey.SerialNumber, traceRecord.getSerialNumber());
                operation.putParam(EventKey.ChannelType, channel.getChannelCode());
                AnalyticsSession.getInstance().addOperation(operation);
                if (type == Integer.MIN_VALUE) {
                    finishWithError(PaymentErrorCode.PAYMENT_FAILED);
                } else {
                    // the channel type decides how the payment is shown
                    switch (type) {
                        case -1:
                            // Only trace status 0 goes on. The new paymentResult combines the
                            // caller's order, the server order id and the session's operate id.
                            // With a deal flag of 1 it is reported right away as PROCESSING;
                            // otherwise polling starts and verifyPayment checks it.
                            if (traceRecord.getStatus() == 0) {
                                paymentResult = new PaymentResult();
                                paymentResult.setOrder(preOrderResult);
                                paymentResult.setCyOrderId(preOrderInfo.getOrderInfo().getCyOrderId());
                                paymentResult.setOperateId(AnalyticsSession.getInstance().operateId);
                                if (preOrderInfo.getOrderInfo().getCpDealFlag() == 1) {
                                    paymentResult.setPaymentState(PaymentState.STATUS_PROCESSING);
                                    finishWithResult(paymentResult);
                                } else {
                                    scheduleFirstQuery();
                                }
                            } else {
                                finishWithError(PaymentErrorCode.PAYMENT_FAILED);
                            }
                            break;
                        case 3:
                            paymentFragment = new PayPalFragment();
                            showWebPayment(request, traceRecord);
                            break;
                        // These channel codes show their view inside the channel dialog instead of
                        // the fragment area.
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 13:
                        case 15:
                        case 23:
                        case 40:
                        case 41:
                        case 42:
                        case 43:
                        case 46:
                            showPayDialog(request, traceRecord);
                            break;
                        case 17:
                            startFortumoActivity(request, traceRecord);
                            break;
                        default:
                            // Any code not listed above uses the generic web page fragment.
                            paymentFragment = new WebPagePaymentUI();
                            showWebPayment(request, traceRecord);
                            break;
                    }
                }
            }

            @Override
            protected void onError(TaskException ex) {
                dismissLoading();
                Operation operation = new Operation(103);
                if(NetworkUtils.isNetworkAvailable(context)){
                    operation.putParam(EventKey.ExceptionMsg, request.toUrl());
                }else{
                    operation.putParam(EventKey.IERR, ErrorMessages.START_MAKE_TRACE_TASK_FAILED);
                }
                AnalyticsSession.getInstance().addOperation(operation);
                finishWithError(PaymentErrorCode.PAYMENT_FAILED);
            }
        }.execute(request);
    }

    /**
     * The channel view is always built into the dialog, but the dialog is shown only when no phone
     * number can be read from the device.
     */
    private void showPayDialog(TraceBean request, TraceRecord traceRecord) {
        payDialog.createChannelView(buildArguments(request, traceRecord));
        if (TextUtils.isEmpty(Utils.getPhoneNumber(this))) {
            payDialog.show();
        }
    }
    
    /**
     * Fragments and the Fortumo activity both receive these same keys. "trace" is left out when
     * traceRecord is null, which is the case on the web path from startPayment.
     */
    private Bundle buildArguments(TraceBean request, TraceRecord traceRecord) {
        Bundle args = new Bundle();
        args.putSerializable("order", preOrderResult);
        args.putSerializable("preorder", preOrderInfo);
        args.putSerializable("channel", channel);
        args.putSerializable("trace_bean", request);
        if(traceRecord != null){
            args.putSerializable("trace", traceRecord);
        }
        args.putInt("action_code", actionCode);
        return args;
    }

    private void startFortumoActivity(TraceBean request, TraceRecord traceRecord) {
        Intent intent = new Intent();
        intent.setClass(this, FortumoActivity.class);
        intent.putExtras(buildArguments(request, traceRecord));
        // Request code 1000 is the value onActivityResult checks.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Fortumo error ends the flow when the payment is unconsumed or actionCode is 2.
        // Otherwise the channel dialog comes back for another try. Any non-error result is
        // forwarded to PrineVia unchanged.
        if (requestCode == 1000) {
            if(resultCode == 201){
                PaymentErrorCode payErrorCode = (PaymentErrorCode)data.getSerializableExtra("ec");
                if (payErrorCode == PaymentErrorCode.PAYMENT_UNCONSUMED || actionCode == 2) {
                    finishWithError(payErrorCode);
                } else {
                    showPayError(payErrorCode);
                }
            } else {
                PrineVia.getInstance().ensurePaymentCallback(requestCode, resultCode, data);
                finish();
            }
        }
    }

    /**
     * Stores the channel and PayInfo first, because buildTraceRequest, the trace callbacks and
     * buildArguments all read them. A channel with SDK type 1 is traced first; any other type
     * opens the web page directly with no trace record.
     */
    public void startPayment(final PaymentChannel channel, final PayInfo preOrderInfo) {
        this.channel = channel;
        this.preOrderInfo = preOrderInfo;
        TraceBean traceBean = buildTraceRequest(channel, preOrderInfo);
        boolean isPaymentSdk = channel.getSdkType() == 1;
        if (isPaymentSdk) {
            startMakeTrace(traceBean);
        } else {
            paymentFragment = new WebPagePaymentUI();
            showWebPayment(traceBean, null);
        }
    }
    
    /**
     * commitAllowingStateLoss avoids the IllegalStateException a normal commit throws after
     * onSaveInstanceState. The cost is that the fragment change can be lost if state is restored.
     */
    private void showWebPayment(TraceBean request, TraceRecord traceRecord) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        paymentFragment.setArguments(buildArguments(request, traceRecord));
        ft.replace(ResourceUtils.getViewId(this, "com_prinevia_activity_main_root"), paymentFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * The back key is always consumed. With no payment fragment it does nothing, so the user
     * cannot leave this screen with back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (paymentFragment != null) {
                    paymentFragment.onBackPressed();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Shows a generic error toast and then reopens the channel dialog with a fresh balance so the
     * user can try again. This happens only after the pre-order has created the dialog.
     */
    public void showPayError(PaymentErrorCode ec) {
        Toast.makeText(this,
                ResourceUtils.getStringId(this, "com_mobogenie_paysdk_pay_error"),
                Toast.LENGTH_LONG).show();
        if (payDialog != null) {
            payDialog.show();
            payDialog.loadBalance();
        }
    }
    public void dismissPayDialog() {
        if (payDialog != null) {
            payDialog.cancel();
        }
    }
    
    /**
     * An unconsumed payment ends the flow, and any other error returns to the channel dialog. In
     * both cases the current payment fragment is removed.
     */
    @Override
    public void onPaymentError(PaymentErrorCode errorCode) {
        if (errorCode == PaymentErrorCode.PAYMENT_UNCONSUMED) {
            finishWithError(errorCode);
        } else {
            showPayError(errorCode);
        }
        
        if (paymentFragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(paymentFragment);
            ft.commitAllowingStateLoss();
        }
    }
    
    /**
     * Keeps only a weak reference, so a delayed message that arrives after the activity has been
     * collected is ignored.
     */
    static class ActivityHandler extends Handler{
        final static int MSG_QUERY = 0;
        WeakReference<PrineViaMainActivity> activityRef;
        
        ActivityHandler(PrineViaMainActivity activity){
            activityRef = new WeakReference<PrineViaMainActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_QUERY:
                PrineViaMainActivity activity = activityRef.get();
                if (activity == null) {
                    break;
                }
                // The count is compared before it is incremented. A limit of 0 therefore fails on
                // the first message without running verifyPayment.
                if (activity.getRetryCount() < activity.getMaxRetryCount()) {
                    activity.verifyPayment();
                } else {
                    activity.finishWithError(PaymentErrorCode.PAYMENT_FAILED);
                }
                activity.incrementRetryCount();
                break;

            default:
                break;
            }
        }
    }
}
