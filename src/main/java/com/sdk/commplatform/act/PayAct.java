/*
 * Submits a payment for one product order and reports the outcome both to the caller's listener
 * and to the shared ConstantParam.payResult map, keyed by order serial. req stores the order
 * fields, context and listener, and builds a MessageHandler via netListener. reqData then posts
 * action 104 to the payment address and files the receive buffer in hashMap under the returned
 * request id. On completion, responseHttp reads the buffer, cancels the transfer and takes its
 * code from the ResultCode field; connection or process failures use -2, and unreadable replies
 * use -3. Each callBack here is preceded by setPayResult with the same code.
 */
package com.sdk.commplatform.act;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.ErrorCodeChange;
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;

import java.util.HashMap;

/**
 * 描述：支付
 */
public class PayAct extends BaseAct {

    /**
     * Request id of the transfer in flight. Listeners use it to ignore other requests, and
     * closeHTTP cancels by it.
     */
    private int reqData;
    /**
     * Assigned only after a non-empty body arrives, so the -2 and empty-body callbacks pass its
     * earlier value, possibly null.
     */
    private HttpResponse response;

    private MessageHandler messageHandler;
    /**
     * Also the key under which setPayResult records this order's outcome in
     * ConstantParam.payResult.
     */
    private String cooOrderSerial;
    private String productId;
    private String productName;
    private String productPrice;
    private String productOrginalPrice;
    private String productCount;
    private String payDescription;
    private String CurrencyTypes;
    /**
     * Request id to receive buffer. reqData adds the entry and closeHTTP removes it.
     */
    private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();

    /**
     * All product fields are strings sent as given. Returns the engine's request id while the
     * result arrives later via callbackListener.
     */
    public int req(String cooOrderSerial, String productId,
                   String productName, String productPrice,
                   String productOrginalPrice, String productCount,
                   String payDescription, String CurrencyTypes,
                   Context ctx, CallbackListener callbackListener) {

        this.cooOrderSerial = cooOrderSerial;
        this.productId = productId;
        this.productName = productName;
        this.productPrice = productPrice;
        this.productOrginalPrice = productOrginalPrice;
        this.productCount = productCount;
        this.payDescription = payDescription;
        this.CurrencyTypes = CurrencyTypes;
        this.ctx = ctx;
        this.callbackListener = callbackListener;
        // Must precede reqData(), which hands messageHandler to the engine.
        netListener();
        LogDebug.d(TAG, "begin request data!", ctx);
        return reqData();

    }

    /**
     * 监听器
     */
    private void netListener() {
        messageHandler = new MessageHandler();

        messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {

            @Override
            public void onProcessComplete(int reqid, int resultCode) {
                if (reqid == reqData) {
                    responseHttp(reqid);
                }
            }
        });
        messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onBuildConnect(int reqid, int resultCode) {
                if (resultCode != 0) {
                    if (reqid == reqData) {
                        // The payment result is recorded before the transfer is closed and the
                        // listener is told -2, so payResult already holds the failure when the
                        // callback runs.
                        setPayResult(
                                -2);
                        closeHTTP();
                        callBack(response, -2, null);
                    }
                }

            }
        });
        messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onProcessError(int reqId, int flag, Exception e) {
                if (reqId == reqData) {
                    // Errors with flag 0 are ignored; only a non-zero flag reports -2.
                    if (flag != 0) {
                        setPayResult(
                                -2);
                        closeHTTP();
                        callBack(response, -2, null);
                    }
                }

            }
        });
    }

    @SuppressWarnings("unchecked")
    private void responseHttp(int reqId) {
        // The int reqId is autoboxed to match the Integer keys stored by reqData. This must happen
        // before closeHTTP removes the entry.
        BufferData bufferData = hashMap.get(reqId);
        closeHTTP();

        // A missing or empty body is recorded and reported as -3.
        if (bufferData.getByteBuffer() == null || bufferData.getByteBuffer().length == 0) {
            setPayResult(-3);
            callBack(response, -3, null);
            return;
        }

        response = new HttpResponse(bufferData.getByteBuffer());
        // isValid() returning false records and reports -3.
        if (!response.isValid()) {
            LogDebug.e(TAG, "Invalid data!", ctx);
            setPayResult(-3);
            callBack(response, -3, null);
            return;
        }

        int errorCode;
        // Here the code comes from the ResultCode parameter rather than getErrorCode(). A missing
        // or blank value is treated as -3.
        String retCode = response.getValueByParam("ResultCode");
        if (retCode == null || retCode.trim().equals("".trim())) {
            setPayResult(-3);
            callBack(response, -3, null);
            return;
        }

        errorCode = Integer.valueOf(retCode);

        // The switch only logs and, for code 2, clears the login flag. Every code then continues
        // to the common recording and balance handling below.
        switch (errorCode) {
            case 0:
                LogDebug.d(TAG, "success request data!", ctx);

                break;
            case 2:
                LogDebug.e(TAG, "this error code is " + errorCode, ctx);
                ConstantParam.isLogin = false;

                break;
            default:
                LogDebug.e(TAG, "this error code is " + errorCode, ctx);

                break;
        }
        Double virtualValue = Double.valueOf(0.0D);
        // Records the parsed code for this order whatever its value, success or not.
        setPayResult(errorCode);
        // A present Balance is stored raw in ConstantParam.balance_virtual even if it does not
        // parse; a parse failure only drops the Double from the callback. Example: Balance "12.5"
        // with code 0 gives callBack(response, 0, 12.5), while "abc" gives callBack(response, 0,
        // null) and still leaves "abc" in balance_virtual.
        String virtual = response.getValueByParam("Balance");
        if (virtual != null) {
            ConstantParam.balance_virtual = virtual;
            try {
                virtualValue = Double.valueOf(Double.parseDouble(virtual));
                callBack(response, errorCode, virtualValue);
            } catch (Exception localException) {
                callBack(response, errorCode, null);
            }
            return;
        }

        // No Balance field: the code is reported with no data.
        callBack(response, errorCode, null);
    }

    @SuppressWarnings("unchecked")
    private void setPayResult(int errorCode) {
        if (ConstantParam.payResult == null) {
            ConstantParam.payResult = new HashMap<String, String>();
        }
        ConstantParam.payResult.put(this.cooOrderSerial, String.valueOf(ErrorCodeChange.getOutCode(errorCode)));

    }

    /**
     * Cancels the transfer and removes its buffer. Exceptions are printed and swallowed, so the
     * failure paths still record and report.
     */
    private void closeHTTP() {
        try {
            CNetHttpTransfer.getInstance().netCancelTransfer(reqData, messageHandler);
            hashMap.remove(Integer.valueOf(reqData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 访问网路请求
     */
    private int reqData() {
        BufferData bufferData = new BufferData();
        // Action 104 selects the URL under the payment address and must match the code in
        // setReqData's request header.
        reqData = CNetHttpTransfer.getInstance().netPostGetData(AddressActUtil.getInstance().getUrlByAct(104, Constant.payUrl), setReqData(), bufferData, null, messageHandler, ctx);
        // Filed under the returned id so that responseHttp can find the body.
        hashMap.put(Integer.valueOf(reqData), bufferData);
        return reqData;
    }

    /**
     * 设置请求数据
     */
    private byte[] setReqData() {
        // Request type byte 2 with action 104; the parameter map below is encoded into the body.
        HttpRequest request = new HttpRequest((byte) 2, (short) 104, ctx);
        return request.getHttpRequestData(setReqParam());
    }

    private HashMap<String, String> setReqParam() {
        LogDebug.d("TAG", "Set request parameters!", ctx);
        // HashParam is returned as a HashMap, so it is a HashMap subtype. Every field goes in
        // through putParam.
        HashParam<String, String> hm = new HashParam<String, String>();
        hm.putParam("CooOrderSerial", this.cooOrderSerial);
        hm.putParam("ProductId", this.productId);
        hm.putParam("ProductName", this.productName);
        hm.putParam("ProductPrice", this.productPrice);
        hm.putParam("ProductOrginalPrice", this.productOrginalPrice);
        hm.putParam("ProductCount", this.productCount);
        hm.putParam("PayDescription", this.payDescription);
        hm.putParam("CurrencyTypes", this.CurrencyTypes);
        return hm;
    }
}
