/*
 * Sends a pay password to the pay server and reports the server's verdict, updating the global
 * NeedCheckPayPassword flag on success. req keeps the password in a field so setReqParam can read
 * it while reqData builds the body; the MessageHandler listeners then react only to the current
 * transfer id. responseHttp stores the flag for code 0, clears ConstantParam.isLogin for code 2,
 * and calls back once per valid reply with the server code and no payload. Transport failures
 * report -2; empty or invalid replies report -3.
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

import java.util.HashMap;

public class CheckPayPasswordAct extends BaseAct {
	private final short ACT = 0x65;
	private int reqData;
	private MessageHandler messageHandler;
	private HttpResponse response;
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	/**
	 * Read by setReqParam during reqData, and it stays held in this object after the request is
	 * sent.
	 */
	private String payPassword;

	/**
	 * Returns the transfer id from reqData, the same id the listeners compare against.
	 */
	public int req(String payPassword, Context ctx, CallbackListener callbackData) {
		this.payPassword = payPassword;
		this.ctx = ctx;
		this.callbackListener = callbackData;
		netListener();
		LogDebug.d(TAG, "begin request data!", ctx);
		return reqData();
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
		
		// An empty buffer is reported without parsing, so response keeps its previous value or
		// null.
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
				saveResponse();
				break;
			case 2:
				LogDebug.e(TAG, "this error code is " + errorCode, ctx);
				ConstantParam.isLogin = false;
				break;
			default:
				LogDebug.e(TAG, "this error code is " + errorCode, ctx);
				break;
			}
			// Every code, including 0 and 2, is reported here with a null payload; the switch only
			// adjusts global state and logs.
			callBack(response, errorCode, null);
		} else {
			LogDebug.e(TAG, "Invalid data!", ctx);
			callBack(response, -3, null);
		}
	}

	private void saveResponse() {
		// Overwritten with null when the reply lacks the field.
		ConstantParam.needCheckPayPassword = response.getValueByParam(
				"NeedCheckPayPassword");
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
				AddressActUtil.getInstance().getUrlByAct(ACT,
						Constant.payUrl), setReqData(), data, null, messageHandler, ctx);
		hashMap.put(reqData, data);
		return reqData;
	}

	private byte[] setReqData() {
		HttpRequest httpRequestHead = new HttpRequest(
				(byte) 2, ACT, ctx);
		return httpRequestHead.getHttpRequestData(setReqParam());
	}
	
	private HashMap<String, String> setReqParam() {
		LogDebug.d("TAG", "Set request parameters!", ctx);
		HashParam<String, String> paramPairs = new HashParam<String, String>();
		// The password is sent in the request body under the key PayPassword.
		paramPairs.putParam("PayPassword", payPassword);
		return paramPairs;
	}
}
