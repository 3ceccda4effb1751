/*
 * Requests account-list data without a session by sending the SIM IMSI, and passes the AppName and
 * HasPhoneNum fields to the callback. req wires a MessageHandler and posts the request; the
 * transfer id in reqData filters listener events and keys the buffer in hashMap. responseHttp
 * dispatches on the server code. Code 0 returns both strings as an array. Code 1002 stores a new
 * RSA public key from the reply and posts once more. Other codes are reported as they are. Each
 * branch calls back itself, so the 1002 retry moves the callback to the second reply.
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
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;
import com.sdk.commplatform.util.ManageEmulatorIMEI;
import com.sdk.commplatform.util.Util;

import java.util.HashMap;

public class AccountListActNoSession extends BaseAct {
	private final short ACT = 0x10;
	private int reqData;
	private MessageHandler messageHandler;
	private HttpResponse response;
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	/**
	 * Stays true until the first 1002 reply. Because it persists across the retry, a second 1002
	 * is reported instead of retried.
	 */
	private boolean fristReq = true;

	/**
	 * Unlike the sibling request classes, the transfer id is not returned to the caller.
	 */
	public void req(Context context , CallbackListener callbackData) {
		this.ctx = context;
		this.callbackListener = callbackData;
		netListener();
		LogDebug.d(TAG, "begin request data!", this.ctx);
		reqData();
	}

	private void netListener() {
		messageHandler = new MessageHandler();
		messageHandler
				.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
					@Override
					public void onProcessComplete(int reqId, int nErrorCode) {
						if (reqId == reqData) {
							responseHttp(reqId);
						}
					}
				});
		messageHandler
				.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {

					@Override
					public void onBuildConnect(int reqId, int nErrorCode) {
						if (nErrorCode != 0) {
							if (reqId == reqData) {
								callBack(response,
										-2, null);
							}
						}
					}
				});
		messageHandler
				.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
					@Override
					public void onProcessError(int reqId, int nErrorCode,
							Exception e) {
						if (reqId == reqData) {
							if (nErrorCode != 0) {
								callBack(response,
										-2, null);
							}
						}
					}
				});
	}

	private void responseHttp(int reqId) {
		BufferData bufferData = hashMap.get(reqId);
		closeHTTP();
		
		if ((bufferData.getByteBuffer() == null)||(bufferData.getByteBuffer().length==0)) {
			callBack(response, -3, null);
			return;
		}
		
		response = new HttpResponse(bufferData.getByteBuffer());
		if (response.isValid()) {
			int errorCode = response.getErrorCode();
			switch (errorCode) {
			case 0:
				LogDebug.d(TAG, "success request data!", ctx);
				saveResponse(errorCode);
				break;
			case 2:
				LogDebug.e(TAG, "this error code is " + errorCode, ctx);
				callBack(response, errorCode, null);
				break;
			case 1002:
				// public key rejected: refresh it and retry once
				if (fristReq){
					// Posts a new request that replaces reqData, so from then on the listeners
					// accept only the retried transfer.
					pukeyInvalid();
					fristReq = false;
				}else{
					callBack(response, errorCode, null);
				}
				break;
			// Reported like the default case, but without the error log line.
			case 16001:
				callBack(response, errorCode, null);
				break;
			default:
				LogDebug.e(TAG, "this error code is " + errorCode, ctx);
				callBack(response, errorCode, null);
				break;
			}

		} else {
			LogDebug.e(TAG, "Invalid data!", ctx);
			callBack(response, -3, null);
		}
	}
	private void pukeyInvalid(){
		LogDebug.e("Login", "Public key is invalid!", ctx);
		// The PubKey from the rejected reply is stored before reqData builds the new request body.
		String pubKey = response.getValueByParam("PubKey");
		Util.setRsaPubKey(ctx, pubKey);
		reqData();
	}

	private void saveResponse(int errorCode) {
		String hasPhoneNum = response.getValueByParam("HasPhoneNum");
		String appName = response.getValueByParam("AppName");
		// A null AppName leaves ConstantParam.appName at its previous value but is still passed as
		// null in the array.
		if (appName != null) {
			ConstantParam.appName = appName;
		}
		// Callers read the array by position: index 0 is AppName, index 1 is HasPhoneNum; either
		// may be null.
		String[] retObj = {appName,hasPhoneNum};

		callBack(response, errorCode, retObj);
	}

	private void closeHTTP() {
		try {
			CNetHttpTransfer.getInstance()
					.netCancelTransfer(reqData, messageHandler);
			hashMap.remove(reqData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int reqData() {
		BufferData data = new BufferData();
		reqData = CNetHttpTransfer.getInstance().netPostGetData(
				AddressActUtil.getInstance().getUrlByAct(ACT, Constant.url),
				setReqData(), data, null, messageHandler, ctx);
		hashMap.put(reqData, data);
		return reqData;
	}

	private byte[] setReqData() {
		HttpRequest httpRequestHead = new HttpRequest(
		         (byte) 0, ACT, ctx);
		return httpRequestHead.getHttpRequestData(setReqParam());
	}
	
	private HashMap<String, String> setReqParam() {
		LogDebug.d("TAG", "Set request parameters!", ctx);
		// Returned as a plain HashMap<String, String>, so HashParam must extend it.
		HashParam<String, String> paramPairs = new HashParam<String, String>();
		paramPairs.putParam("IMSI", ManageEmulatorIMEI.getIMSI(ctx));
		return paramPairs;
	}
}
