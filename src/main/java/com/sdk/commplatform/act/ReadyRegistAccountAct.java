/*
 * Asks the server at Constant.url for an account name that can be registered and passes it to the
 * listener, while copying phone-related settings from the reply into ConstantParam. req stores the
 * context and listener, builds the MessageHandler, then posts action 7 with request type byte 0
 * and no parameters. It keeps the receive buffer in hashMap under the returned id. responseHttp
 * reads that buffer, closes the transfer and branches on the server error code, and only code 0
 * reaches saveResponse. Failures of the current request are reported as -2, and empty or invalid
 * bodies as -3.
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
import com.sdk.commplatform.util.LogDebug;

import java.util.HashMap;

/**
 * 描述：可申请帐号名接口
 */
public class ReadyRegistAccountAct extends BaseAct {

    /**
     * All three listeners compare incoming ids against this, so only this request's callbacks are
     * handled.
     */
    private int reqData; // 联系服务器请求ID,用于关闭连接
    private HttpResponse response;

    private MessageHandler messageHandler;
    /**
     * Action code, used both to choose the URL and in the request header.
     */
    private final short ACT = 7;
    /**
     * Request id to receive buffer. reqData adds the entry and closeHTTP removes it.
     */
    private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();

    /**
     * 描述：请求可申请的帐号名
     *
     * @param ctx
     * @param callbackListener
     */
    public int req(final Context ctx, CallbackListener callbackListener) {
        // Returns the engine's request id at once; the account name arrives later through
        // callbackListener.
        this.ctx = ctx;
        this.callbackListener = callbackListener;
        // Must run before reqData(), which gives messageHandler to the engine.
        netListener();
        LogDebug.d(TAG, "begin request data!", ctx);
        return reqData();
    }

    /**
     * 描述：监听器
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

            @Override
            public void onBuildConnect(int reqid, int resultCode) {
                // A non-zero connect result for this request closes the transfer and reports -2.
                if (resultCode != 0) {
                    if (reqid == reqData) {
                        closeHTTP();
                        callBack(response, -2, null);
                    }
                }

            }
        });

        messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {

            @Override
            public void onProcessError(int reqId, int flag, Exception e) {
                if (reqId == reqData) {
                    // Errors with flag 0 are ignored.
                    if (flag != 0) {
                        closeHTTP();
                        callBack(response, -2, null);
                    }
                }

            }
        });
    }

    private void responseHttp(int reqId) {
        // Fetched before closeHTTP removes the entry from hashMap.
        BufferData bufferData = hashMap.get(Integer.valueOf(reqId));
        closeHTTP();

        // A missing or empty body is reported as -3 without parsing.
        if (bufferData.getByteBuffer() == null || bufferData.getByteBuffer().length == 0) {
            callBack(response, -3, null);
            return;
        }

        response = new HttpResponse(bufferData.getByteBuffer());
        int errorCode;

        // isValid() returning false marks the body as unusable (-3).
        if (!response.isValid()) {
            LogDebug.e(TAG, "Invalid data!", ctx);
 								errorCode = -3;
 								callBack(response, errorCode, null);
            return;
        }

        // 0 goes to saveResponse. 2 clears ConstantParam.isLogin but leaves sessionId untouched.
        // Any other code is forwarded with no data.
        errorCode = response.getErrorCode();
        switch (errorCode) {
            case 0:
                LogDebug.d(TAG, "success request data!", ctx);
 									saveResponse(errorCode);
                break;
            case 2:
                LogDebug.e(TAG, "this error code is " + errorCode, ctx);
 									ConstantParam.isLogin = false;
 									callBack(response, errorCode, null);
                break;
            default:
                LogDebug.e(TAG, "this error code is " + errorCode, ctx);
 									callBack(response, errorCode, null);
                break;

        }
    }

    private void saveResponse(int errorCode) {
        String strCode = response.getValueByParam("HasPhoneNum");
        // A missing or blank HasPhoneNum becomes 0. The parsed value is stored globally in
        // ConstantParam.hasPhoneNum before the callback.
        if (strCode == null || strCode.trim().equals("".trim())) {
            strCode = "0";
        }
        ConstantParam.hasPhoneNum = Integer.valueOf(strCode).intValue();

        String username = response.getValueByParam("UserName");
        String smsPhone = response.getValueByParam("SmsServerPhoneNum");
        // The SMS server number overwrites the stored one only when it is non-blank, so an earlier
        // value survives an empty field.
        if (smsPhone != null && !smsPhone.trim().equals("".trim())) {
            ConstantParam.smsServerPhoneNum = smsPhone;
        }

        // The listener receives UserName as returned, which may be null.
        callBack(response, errorCode, username);
    }

    /**
     * Cancels the transfer and removes its buffer. Exceptions are printed and swallowed, so the
     * failure paths still call back.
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
     * 描述：访问网路请求
     */
    private int reqData() {
        BufferData bufferData = new BufferData();
        // Uses Constant.url rather than the payment address used by the order and payment
        // requests.
        reqData = CNetHttpTransfer.getInstance().netPostGetData(AddressActUtil.getInstance()
                .getUrlByAct(ACT, Constant.url), setReqData(), bufferData, null, messageHandler, ctx);
        hashMap.put(Integer.valueOf(reqData), bufferData);
        return reqData;
    }

    /**
     * 描述：设置请求数据
     */
    private byte[] setReqData() {
        // Type byte 0 with no parameter map, so getHttpRequestData() is called without arguments.
        HttpRequest request = new HttpRequest((byte) 0, ACT, ctx);
        return request.getHttpRequestData();
    }

}
