/*
 * Fetches the application service provider's merchant name and service phone and hands them to the
 * callback as an AppServProInfo. req stores the context and callback, netListener builds the
 * MessageHandler, and then reqData posts a request with no parameter map to the address built from
 * the act number and Constant.mpUrl. The reply buffer stays in hashMap under the request id until
 * responseHttp reads it. Code 0 leads to saveResponse, connect or processing errors give -2, and
 * empty or invalid replies give -3.
 */
package com.sdk.commplatform.term2.messageact;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.AppServProInfo;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.LogDebug;

import java.util.HashMap;

/**
 * 获取应用服务商信息.
 */
public class ND2AppServProInfoAct extends BaseAct {
	
	/**act请求标识**/
	private int reqData;
	/**HTTP传递辅助信息**/
	private MessageHandler messageHandler;
	private HttpResponse response;
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();

	private final short ACT = 461;//消息act
	
	/**
	 * Returns the engine's request id; netListener has to run first because its handler is passed
	 * with the post.
	 */
	public int req(Context ctx, CallbackListener<AppServProInfo> callback){
		this.ctx = ctx;
		this.callbackListener = callback;
		netListener();

		LogDebug.d(TAG, "begin request data!", ctx);
		return reqData();
	}

	/**
	 * 网络处理监听类.
	 */
	private void netListener(){
		messageHandler = new MessageHandler();
		messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
			@Override
			public void onProcessComplete(int requestId, int msgType) {
				// Events carrying any other request id are ignored.
				if (requestId == reqData) {
					responseHttp(requestId);
				}
			}
		});

		messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
			@Override
			public void onBuildConnect(int requestId, int errorCode) {
				if (errorCode != 0 && requestId == reqData) {
					closeHTTP();
					callBack(response, -2, null);
				}
			}
		});

		messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
			@Override
			public void onProcessError(int requestId, int errorCode, Exception e) {
				if (requestId == reqData && errorCode != 0) {
					closeHTTP();
					callBack(response, -2, null);
				}
			}
		});
	}

	/**
	 * HTTP回应处理.
	 * 
	 * @param requestId
	 */
	private void responseHttp(int requestId) {
		BufferData bufferData = hashMap.get(requestId);
		// The buffer is read before closeHTTP drops the map entry, so the reply is still available
		// below.
		closeHTTP();
		if(bufferData.getByteBuffer() == null || bufferData.getByteBuffer().length == 0){
			callBack(response, -3, null);
			return;
		}
		response = new HttpResponse(bufferData.getByteBuffer());
		if(!response.isValid()){
			LogDebug.e(TAG, "Invalid data!", ctx);
			callBack(response, -3, null);
			return;
		}
		int errCode = response.getErrorCode();
		// Code 0 builds the result, 2 also clears ConstantParam.isLogin, and any other code is
		// passed on with null data.
		switch (errCode) {
		case 0:
			LogDebug.d(TAG, "success request data!", ctx);
			saveResponse(errCode);
			break;
		case 2:	//session invalid
			LogDebug.e(TAG, "this error code is " + errCode, ctx);
			ConstantParam.isLogin = false;
			callBack(response, errCode, null);
			break;
		default:
			LogDebug.e(TAG, "this error code is " + errCode, ctx);
			callBack(response, errCode, null);
			break;
		}
	}

	private void saveResponse(int errCode) {
		AppServProInfo asp = new AppServProInfo();
		// Both values are read by name from the parsed reply.
		asp.setMerchant(response.getValueByParam("Merchant"));
		asp.setServicePhone(response.getValueByParam("ServicePhone"));
		
		callBack(response, errCode, asp);
	}
	
	private void closeHTTP(){
		try {
			// Exceptions here are printed and swallowed so the callback after closeHTTP still
			// runs.
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData, messageHandler);
			hashMap.remove(reqData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发起HTTP请求.
	 * @return
	 */
	private int reqData(){
		BufferData bufferData = new BufferData();
		CNetHttpTransfer nht = CNetHttpTransfer.getInstance();
		reqData = nht.netPostGetData(AddressActUtil.getInstance().getUrlByAct(ACT, Constant.mpUrl)
				, setReqData(), bufferData, null
				, messageHandler, ctx);
		hashMap.put(reqData, bufferData);
		return reqData;
	}
	
	/**
	 * 获取请求内容.
	 * @return
	 */
	private byte[] setReqData() {
		HttpRequest httpRequestHead = new HttpRequest((byte) 0, ACT, ctx);
		// Uses the no-argument getHttpRequestData, so this request carries no parameter map.
		return httpRequestHead.getHttpRequestData();
	}

}
