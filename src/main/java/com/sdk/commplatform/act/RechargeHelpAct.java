/*
 * Fetches the recharge help text from the server and hands it to the listener as a string. req
 * stores the context and listener, creates the MessageHandler, then posts action 202 with type
 * byte 0 and no parameters to Constant.rechargeUrl. The receive buffer is filed in hashMap under
 * the returned request id. responseHttp picks up that buffer, closes the transfer and branches on
 * the server error code: 0 passes HelpText on through saveResponse, 2 also clears
 * ConstantParam.isLogin, and other codes go to the listener with no data. Failures before a body
 * arrives are reported as -2, and empty or invalid bodies as -3.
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
 * 描述：获取充值说明请求
 */
public class RechargeHelpAct extends BaseAct {

    /**
     * Each listener compares incoming ids against this to ignore other requests.
     */
    private int reqData; // 联系服务器请求ID,用于关闭连接
    private HttpResponse response;

    private MessageHandler messageHandler;
    /**
     * Request id to receive buffer. reqData adds the entry and closeHTTP removes it.
     */
    private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();

    /**
     * Returns the engine's request id immediately; the help text arrives later through
     * callbackListener.
     */
    public int req(Context ctx, CallbackListener callbackListener) {
        this.ctx = ctx;
        this.callbackListener = callbackListener;
        // Must run before reqData(), which passes messageHandler to the engine.
        netListener();
        LogDebug.d(TAG, "begin request data!", ctx);
        return reqData();

    }

    private void netListener() {
        messageHandler = new MessageHandler();

        messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {

            @Override
            public void onProcessComplete(int reqid, int resultCode) {
                // Completion does not check resultCode; failures are handled by the other two
                // listeners.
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
                    // Only a non-zero flag reports -2; errors with flag 0 are ignored.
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
        // Only code 0 reads the body further.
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
        // HelpText is forwarded as returned, possibly null; nothing is kept in ConstantParam.
        String text = response.getValueByParam("HelpText");
        callBack(response, errorCode, text);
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
     * 描述： 访问网路请求
     */
    private int reqData() {
        BufferData bufferData = new BufferData();
        // Action 202 selects the URL under the recharge address and must match the code in
        // setReqData's header.
        reqData = CNetHttpTransfer.getInstance().netPostGetData(AddressActUtil.getInstance().getUrlByAct(202,
                Constant.rechargeUrl), this.setReqData(), bufferData, null, this.messageHandler, this.ctx);
        hashMap.put(Integer.valueOf(reqData), bufferData);
        return this.reqData;
    }

    /**
     * 描述：设置请求数据
     */
    private byte[] setReqData() {
        // Type byte 0 with no parameter map, so getHttpRequestData() is called without arguments.
        HttpRequest request = new HttpRequest((byte) 0, (short) 202, ctx);
        return request.getHttpRequestData();
    }

}
