/*
 * Sends one auto-login POST request and turns the reply into global login state and saved
 * preferences. req stores the context and callback, wires a MessageHandler whose listeners react
 * only to the id from the latest reqData call, then posts the request. The BufferData the transfer
 * fills is kept in hashMap under that id. On completion responseHttp takes the buffer, cancels the
 * transfer, parses an HttpResponse and, on server code 0, copies account fields into ConstantParam
 * before reporting through BaseAct.callBack. Connection and processing errors report -2; empty or
 * invalid replies report -3.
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
import com.sdk.commplatform.util.LoginAccountPreferences;
import com.sdk.commplatform.util.Util;
import com.sdk.commplatform.util.UtilChannelId;

import java.util.HashMap;

public class AccountAutoLoginAct extends BaseAct<Object> {
	private final short ACT = 0x5f;
	/**
	 * Id of the transfer in flight; listener events carrying any other id are ignored, so a new
	 * reqData call makes replies to older transfers fall through.
	 */
	private int reqData;
	private MessageHandler messageHandler;
	private HttpResponse response;
	/**
	 * Maps each transfer id to the buffer the network engine fills; closeHTTP removes the entry
	 * once the reply has been read.
	 */
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();

	public int req(Context ctx, CallbackListener<Object> callbackData) {
		this.ctx = ctx;
		this.callbackListener = callbackData;
		// The handler must exist before reqData, because it is passed to netPostGetData and later
		// to netCancelTransfer.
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
						// If this fires before any reply, response is still null, so callBack
						// sends an empty Result string.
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
		// The buffer is read before closeHTTP removes its map entry; after that only the local
		// reference holds it.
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
				// saveResponse can turn a success into a ResultCode error: for example, ResultCode
				// "5" returns 5. Stored login preferences are then cleared, and 5 rather than 0
				// goes to the callback.
				errorCode = saveResponse();
				if(errorCode != 0) {
					LoginAccountPreferences.clear(ctx);
					break;
				}
				getFriendRelationInfo();
				break;
			case 2:
				LogDebug.e(TAG, "this error code is " + errorCode, ctx);
				// Code 2 only marks the session as logged out and keeps the saved preferences,
				// unlike the default branch.
				ConstantParam.isLogin = false;
				break;
			default:
				LogDebug.e(TAG, "this error code is " + errorCode, ctx);
				LoginAccountPreferences.clear(ctx);
				break;
			}
			// Every valid reply, whatever its code, reaches the callback once here with a null
			// payload.
			callBack(response, errorCode, null);
		} else {
			LogDebug.e(TAG, "Invalid data!", ctx);
			callBack(response, -3, null);
		}
	}

	/**
	 * Returns 0 only when ResultCode is absent or parses to 0. A missing field counts as success,
	 * while a value such as "abc" leaves 2001.
	 */
	private int saveResponse() {
		int errorCode = 0;
		String resultCode = response.getValueByParam(
				"ResultCode");
		if (resultCode != null) {
			// an unparsable result code counts as an error
			errorCode = 2001;
			try {
				errorCode = Integer.parseInt(resultCode);
			} catch (Exception e) {
			}
		}
		if (errorCode != 0) {
			return errorCode;
		}

		ConstantParam.uin = response.getValueByParam("Uin");
		ConstantParam.userName = response.getValueByParam("UserName");
		ConstantParam.nickName = response.getValueByParam("NickName");
		ConstantParam.checkSum = response.getValueByParam("CheckSum");
		String hasSetPassword = response.getValueByParam("HasSetPassword");
		// An absent HasSetPassword defaults to true; otherwise only the trimmed value "1" counts
		// as set.
		if (hasSetPassword == null) {
			ConstantParam.hasSetPassword = true;
		} else {
			ConstantParam.hasSetPassword = hasSetPassword.trim().equals("1");
		}
		ConstantParam.hasBind91 = true;
		ConstantParam.isLogin = true;
		
		// Must run after ConstantParam.userName is assigned, since savePreferences reads it from
		// there.
		savePreferences();
		
		return errorCode;
	}

	private void savePreferences() {
		LoginAccountPreferences.setUserName(ctx,
				ConstantParam.userName);
		LoginAccountPreferences.setSIMNum(ctx,
				Util.getSimCardIMSI(ctx));
		LoginAccountPreferences.saveGlobalPreference(ctx);
	}
	
	private void getFriendRelationInfo() {
	}
	
	/**
	 * Cancels the current transfer and drops its buffer; any exception is printed and swallowed,
	 * so the reply is still processed.
	 */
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
		// The URL comes from ACT and Constant.url through AddressActUtil. The returned id replaces
		// the previous one, both in reqData and as a hashMap key.
		reqData = CNetHttpTransfer.getInstance().netPostGetData(
				AddressActUtil.getInstance().getUrlByAct(ACT, Constant.url),
				setReqData(), data, null, messageHandler, ctx);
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
		HashMap<String, String> paramPairs = new HashMap<String, String>();
		paramPairs.put("ChannelId",
				UtilChannelId.readXMLs(ctx));
		// ConstantParam.isDebug is sent as the string "1" or "0".
		paramPairs.put("IsDebug", ConstantParam.isDebug ? "1" : "0");
		return paramPairs;
	}
}
