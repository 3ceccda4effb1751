/*
 * Queries the server for the status of one order, identified by its serial, and hands the parsed
 * result to a caller-supplied listener. req stores the serial, context and listener, and builds a
 * fresh MessageHandler with three callbacks. It then posts a request for action 108 to the payment
 * address, keeps the returned request id in reqData and files the receive buffer in hashMap under
 * that id. When the transfer completes, responseHttp takes the buffer, cancels the transfer,
 * checks the body, and either builds an NdOrderStatusInfo or reports an error code. Connection and
 * process failures are reported as -2, and empty or invalid bodies as -3.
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
import com.sdk.commplatform.inner.entry.NdOrderStatusInfo;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.LogDebug;

import java.util.HashMap;

/**
 * 描述 订单状态查询接口
 */
public class OrderStatusSearchAct extends BaseAct<NdOrderStatusInfo> {

    /**
     * Request id returned by the transfer engine. All three listeners compare incoming ids against
     * it, so callbacks for other requests are ignored, and closeHTTP cancels by it.
     */
    private int reqData;
    /**
     * Assigned only once a non-empty body arrives, so the -2 and empty-body paths hand callBack
     * whatever it held before, possibly null.
     */
    private HttpResponse response;

    private MessageHandler messageHandler;
    /**
     * Action code, used both to pick the URL from AddressActUtil and in the request header.
     */
    private short ACT = 108;
    private String mOrderSerial;
    /**
     * Maps a request id to the buffer the engine fills. reqData adds the entry and closeHTTP
     * removes it.
     */
    private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();

    /**
     * Returns the engine's request id at once; the order status arrives later through
     * callbackListener.
     */
    public int req(String orderSerial, Context ctx, CallbackListener<NdOrderStatusInfo> callbackListener) {
        mOrderSerial = orderSerial;
        this.ctx = ctx;
        this.callbackListener = callbackListener;
        // Must run before reqData(), which passes messageHandler to the engine.
        netListener();
        LogDebug.d(TAG, "begin request data!", ctx);
        return reqData();

    }

    /**
     * 描述 监听器
     */
    private void netListener() {
        messageHandler = new MessageHandler();

        // Completion only starts parsing. resultCode is not examined here, so failures are left to
        // the other two listeners.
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
                // A non-zero connect result for the current request closes the transfer and
                // reports -2 with no data.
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
                // Only a non-zero flag counts as a failure, so errors reported with flag 0 are
                // ignored.
                if (reqId == reqData && flag != 0) {
                    closeHTTP();
                    callBack(response, -2, null);
                }
            }
        });
    }

    private void responseHttp(int reqId) {
        // The buffer has to be fetched before closeHTTP, which removes it from hashMap.
        BufferData bufferData = hashMap.get(Integer.valueOf(reqId));
        closeHTTP();

        // A missing or empty body is reported as -3 without parsing.
        if (bufferData.getByteBuffer() == null || bufferData.getByteBuffer().length == 0) {
            callBack(response, -3, null);
            return;
        }

        response = new HttpResponse(bufferData.getByteBuffer());

        int errorCode;
        // isValid() returning false marks the body as unusable, reported as -3.
        if (!response.isValid()) {
            LogDebug.e(TAG, "Invalid data!", ctx);
            errorCode = -3;
            callBack(response, errorCode, null);
            return;
        }
        // The server code picks the branch: 0 parses the body, 2 also clears both the login flag
        // and the session id, and any other code is forwarded with no data.
        errorCode = response.getErrorCode();
        switch (errorCode) {
            case 0:
                LogDebug.d(TAG, "success request data!", ctx);
                saveResponse(errorCode);
                break;
            case 2:
                LogDebug.e(TAG, "this error code is " + errorCode, ctx);
                ConstantParam.isLogin = false;
                ConstantParam.sessionId = null;
                callBack(response, errorCode, null);
                break;
            default:
                LogDebug.e(TAG, "this error code is " + errorCode, ctx);
                callBack(response, errorCode, null);
                break;
        }

    }

    private void saveResponse(int errorCode) {
        NdOrderStatusInfo ndOrderStatusInfo = new NdOrderStatusInfo();
        String orderStatus = response.getValueByParam("OrderStatus");
        // A missing or blank OrderStatus becomes 0, so Integer.valueOf gets a number.
        if (orderStatus == null || orderStatus.trim().equals("".trim())) {
            orderStatus = "0";
        }

        // GoodsId, GoodsInfo and PayDescription are copied as returned, including null. Only the
        // two numeric fields get defaults; for example, an absent OrderStatus with GoodsCount "2"
        // gives status 0 and count 2.
        String goodsId = response.getValueByParam("GoodsId");
        String goodsName = response.getValueByParam("GoodsInfo");
        String goodsCount = response.getValueByParam("GoodsCount");
        if (goodsCount == null || goodsCount.trim().equals("".trim())) {
            goodsCount = "0";
        }
        String payDepription = response.getValueByParam("PayDescription");
        ndOrderStatusInfo.setOrderStatus(Integer.valueOf(orderStatus));
        ndOrderStatusInfo.setGoodsId(goodsId);
        ndOrderStatusInfo.setGoodsName(goodsName);
        ndOrderStatusInfo.setGoodsCount(Integer.valueOf(goodsCount).intValue());
        ndOrderStatusInfo.setPayDescription(payDepription);
        // The filled object goes to the listener with code 0.
        callBack(response, errorCode, ndOrderStatusInfo);
    }

    /**
     * Cancels the transfer and drops its buffer. Exceptions are printed and swallowed, so the
     * error paths still reach callBack.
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
     * 描述 发起访问网路请求
     */
    private int reqData() {
        BufferData bufferData = new BufferData();
        // The URL comes from action 108 and the payment address. The engine fills bufferData and
        // reports through messageHandler.
        reqData = CNetHttpTransfer.getInstance().netPostGetData(AddressActUtil.getInstance().getUrlByAct(ACT, Constant.payUrl), setReqData(), bufferData, null, messageHandler, ctx);
        // Stored under the returned id so that responseHttp can find the body.
        hashMap.put(Integer.valueOf(reqData), bufferData);
        return reqData;
    }

    /**
     * 描述 设置请求数据
     */
    private byte[] setReqData() {
        // Request type byte 2 with action 108; HttpRequest encodes the parameter map into the
        // body.
        HttpRequest request = new HttpRequest((byte) 2, ACT, ctx);
        return request.getHttpRequestData(setReqParam());
    }

    private HashMap<String, String> setReqParam() {
        LogDebug.d("TAG", "Set request parameters!", ctx);
        HashMap<String, String> hm = new HashMap<String, String>();
        // The serial given to req is the only parameter, sent as CooOrderSerial.
        hm.put("CooOrderSerial", mOrderSerial);
        return hm;
    }

}
