/*
 * Posts a phone number to the server under act 3 and passes the server's code to the listener. req
 * records the number, context and listener, builds a new MessageHandler in netListener, then posts
 * through reqData and returns the task id. Completion of that task goes to responseHttp, while a
 * non-zero connect id or process error code becomes a -2 report; every path first cancels the
 * transfer and drops its buffer. Only code 2 changes global state, by clearing the login flag and
 * session id.
 */
package com.sdk.commplatform.bind.act;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.inner.entry.BindStatusInfo;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;

import java.util.HashMap;

public class SendPhoneNumberAct extends BaseAct{
	private final short ACT = 3;
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	private MessageHandler messageHandler;
	/** 网络连接成功的编号 */
	private int reqData;
	private HttpResponse response;
	
	private String phoneNo;
	
	/**
	 * netListener must run before reqData, since the handler it creates is given to the transfer;
	 * the return value is the task id, not a result code.
	 */
	public int req(String phoneNo, Context ctx, CallbackListener<BindStatusInfo> callbackListener) {
		this.phoneNo = phoneNo;
		this.ctx = ctx;
		this.callbackListener = callbackListener;
		netListener();
		LogDebug.d(TAG, "begin request data!", ctx);
		return reqData();
	}
	
	private void netListener() {
		messageHandler = new MessageHandler();
		messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {

			@Override
			public void onProcessComplete(int taskId, int statusCode) {
				if(taskId == reqData) {
					responseHttp(taskId);
				}
			}
		});
		
		messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
			
			@Override
			public void onBuildConnect(int taskId, int connectId) {
				// Reached when the connection reports a non-zero connectId for this task; the code
				// reported is -2.
				if (connectId != 0 && taskId == reqData) {
					closeHTTP();
					callBack(response, -2, null);
				}
			}
		});
		
		messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
			
			@Override
			public void onProcessError(int taskId, int errorCode, Exception exception) {
				if (taskId == reqData && errorCode != 0) {
					closeHTTP();
					callBack(response, -2, null);
				}
			}
		});
	}
	
	private void responseHttp(int taskId) {
		
		// Fetched before closeHTTP because that call removes the buffer from hashMap.
		BufferData data = hashMap.get(taskId);
		
		closeHTTP();
		
		// No body or an empty body gives -3, as does a body HttpResponse rejects as invalid.
		if (null == data.getByteBuffer() || data.getByteBuffer().length == 0) {
			callBack(response, -3, null);
		} else {
			response = new HttpResponse(data.getByteBuffer());
			
			if (!response.isValid()) {
				LogDebug.e(TAG, "Invalid data!", ctx);
				callBack(response, -3, null);
			} else {
				// The server's code is passed on as is; zero only logs success and stores nothing.
				int result = response.getErrorCode();
				switch(result) {
				case 2:
					LogDebug.e(TAG, "this error code is "+result, ctx);
					ConstantParam.isLogin = false;
					ConstantParam.sessionId = null;
					break;
				case 0:
					LogDebug.d(TAG, "success request data!", ctx);
					break;
				default:
					LogDebug.e(TAG, "this error code is "+result, ctx);
					break;
				}
				callBack(response, result, null);
			}
		}
	}
	
	/**
	 * Errors while cancelling are printed and swallowed, so reporting still goes ahead.
	 */
	private void closeHTTP() {
		try {
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData, messageHandler);
			hashMap.remove(reqData);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private int reqData() {
		BufferData bufferData = new BufferData();
		// The URL comes from the address for ACT and Constant.url; the buffer is registered under
		// the id netPostGetData returns.
		reqData = CNetHttpTransfer.getInstance().netPostGetData(AddressActUtil.getInstance().getUrlByAct(ACT, Constant.url), setReqData(), bufferData,
				null, messageHandler, ctx);
		hashMap.put(reqData, bufferData);
		return reqData;
	}
	
	private byte[] setReqData() {
		HttpRequest httpRequest = new HttpRequest((byte) 0, ACT, ctx);
		return httpRequest.getHttpRequestData(setReqParam());
	}
	
	private HashMap<String, String> setReqParam() {

		LogDebug.d("TAG", "Set request parameters!", ctx);
		HashParam<String, String> param = new HashParam<String, String>();
		// PhoneNo is the single parameter in the request body.
		param.putParam("PhoneNo", phoneNo);

		return param;
	}
}
