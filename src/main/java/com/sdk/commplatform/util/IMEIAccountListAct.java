/*
 * Fetches from the server the list of accounts tied to this device's IMEI and stores it in
 * AccountPool. req reads the IMEI, registers the network listeners, then posts an act 92 request
 * carrying the IMSI and IMEI. The returned sequence id is kept in reqData and its buffer in
 * hashMap. On completion, responseHttp checks the reply and saveResponse reports the split list
 * with code 0. A failed connection or process reports -2, and an empty or invalid reply reports
 * -3.
 */
package com.sdk.commplatform.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 模拟器 UIN列表获取
 */

public class IMEIAccountListAct extends BaseAct {
    private ManageEmulatorIMEI manageEmulatorIMEI;
    private HttpResponse response;
    /**
     * Sequence id of the request in flight; every listener compares against it, so events for
     * other transfers are ignored.
     */
    private int reqData;
    /**
     * Receive buffer for each sequence id; responseHttp reads it back and closeHTTP removes it.
     */
    private HashMap<Integer,BufferData> hashMap = new HashMap<Integer, BufferData>();
    private boolean fristReq = true;
    private String imei = null;
    private short ACT = 92;//模拟器账号列表Act
    private MessageHandler messageHandler;

    /**
     * 获取模拟器UIN列表
     */
    public void req(Context ctx, CallbackListener callbackListener) {
        manageEmulatorIMEI = new ManageEmulatorIMEI();
        imei = manageEmulatorIMEI.getIMEI(ctx);
        // Without an IMEI the request is never sent: the listener is stored and code 7 is
        // reported, with response still null unless an earlier reply on this object set it.
        if (imei == null) {
            this.callbackListener = callbackListener;
            callBack(response, 7, null);
            return;
        }

        this.ctx = ctx;
        this.callbackListener = callbackListener;
        // The listeners must exist before reqData, which hands messageHandler to the transfer.
        netListener();
        LogDebug.d(TAG, "begin request data!", ctx);
        reqData();
    }

    private void netListener() {
        messageHandler = new MessageHandler();
        messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
            @Override
            public void onProcessComplete(int seqId, int errCode) {
                // errCode is not checked here; any completion of this request goes to
                // responseHttp.
                if (seqId == reqData) {
                    responseHttp(seqId);
                }
            }
        });

        messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
            @Override
            public void onBuildConnect(int seqId, int errCode) {
                if (errCode != 0) {
                    if (seqId == reqData) {
                        closeHTTP();
                        callBack(response, -2, null);
                        return;
                    }
                }
            }
        });

        messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
            @Override
            public void onProcessError(int seqId, int errCode, Exception e) {
                if (seqId == reqData) {
                    if (errCode != 0) {
                        if (seqId == reqData) {
                            closeHTTP();
                            callBack(response, -2, null);
                            return;
                        }
                    }
                }
            }
        });
    }

    private void responseHttp(int reqId) {
        // The buffer must be fetched before closeHTTP, because closeHTTP removes it from hashMap.
        BufferData bufferData = hashMap.get(reqId);
        closeHTTP();
        if (bufferData.getByteBuffer() == null || bufferData.getByteBuffer().length == 0) {
            callBack(response, -3, null);
            return;
        }
        response = new HttpResponse(bufferData.getByteBuffer());
        if (!response.isValid()) {
            //非法标识
            LogDebug.e(TAG, "Invalid data!", ctx);
            callBack(response, -3, null);
            return;
        }

        int code = response.getErrorCode();
        Log.d("accountlist code is", String.valueOf(code));
        // 0 stores the list; 2 clears the login flag and session id before reporting 2; any other
        // code is reported as received.
        switch (code) {
            case 0:
                /*存储账号列表*/
                saveResponse();
                break;
            case 2:
            	ConstantParam.isLogin = false;
            	ConstantParam.sessionId = null;
            	callBack(response, code, null);
            	break;
            default:
                LogDebug.e(TAG, "this error code is " + code, ctx);
                callBack(response, code, null);
                break;
        }
    }

    private void saveResponse() {
        // The parameter name is decoded at runtime. A missing or empty value gives an empty list,
        // which is still stored and reported with code 0. E.g. "a,b,c" becomes [a, b, c];
        // String.split drops trailing empty strings, so "a,b," gives [a, b].
        String strAccount = response.getValueByParam(Util.byteDecode("BE9C9C908A918BB3968C8B"));
        ArrayList<String> arrayList = new ArrayList<String>();
        if (!TextUtils.isEmpty(strAccount)) {
            String[] temp = strAccount.split(",");
            for (int i = 0; i < temp.length; i++) {
                arrayList.add(temp[i]);
            }
        }
        AccountPool.setList(arrayList);
        callBack(response, 0, arrayList);
    }

    /**
     * 关闭HTTP请求
     */
    private void closeHTTP() {
        try {
            // Cancels the transfer and drops its buffer; a failure is only printed, so the caller
            // still goes on to its callback.
            CNetHttpTransfer.getInstance().netCancelTransfer(reqData,messageHandler);
            hashMap.remove(reqData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int reqData() {
        BufferData bufferData = new BufferData();
        // The returned sequence id both identifies later listener events and keys this buffer in
        // hashMap.
        reqData = CNetHttpTransfer.getInstance().netPostGetData(AddressActUtil.getInstance().getUrlByAct(ACT,Constant.url), setReqData(), bufferData,null,messageHandler, ctx);
        hashMap.put(reqData,bufferData);
        return reqData;
    }

    /**
     * 设置请求数据
     */
    private byte[] setReqData() {
        // Builds the header with a zero byte and act 92, then serializes it together with the
        // parameter map.
        HttpRequest httpRequestHead = new HttpRequest((byte) 0, ACT, ctx);
        return httpRequestHead.getHttpRequestData(setReqParam());
    }

    /**
     * 请求参数封装
     */
    private HashMap<String, String> setReqParam() {
        LogDebug.d("TAG", "Set request parameters!", ctx);
        HashParam<String, String> hashParam = new HashParam<String, String>();
        // Both keys are decoded at runtime; putParam stores an empty string when getIMSI returns
        // null.
        hashParam.putParam(Util.byteDecode("B6B2ACB6"), ManageEmulatorIMEI.getIMSI(ctx));
        hashParam.putParam(Util.byteDecode("B6B2BAB6"), imei);
        return hashParam;

    }

}
