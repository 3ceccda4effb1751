/*
 * Sends one POST request for action code 15 with a PhotoType parameter and reports the outcome to
 * the CallbackListener. req records the context, type and listener, installs new listeners on a
 * fresh MessageHandler, and starts the transfer, returning its connection ID. Events are acted on
 * only when their connection ID equals reqData. On completion, the buffer stored in hashMap is
 * parsed. A success (code 0) delivers the response body as a string, while failures deliver only
 * the code: -2 for connection errors and -3 for empty or unparseable data.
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

public class HeaderGetListAct extends BaseAct {
	//PhotoType
	private int PhotoType;
	private MessageHandler messageHandler;
	/**
	 * Holds the connection ID of the most recent request. The listeners read this field when an
	 * event arrives, not when they were registered.
	 */
	private int reqData;
	private HttpResponse response;
	/**
	 * Maps a connection ID to its receive buffer while the transfer is open.
	 */
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	private final short ACT = 15;
	
	
	//请求本界面信息
	public int req(Context ctx, int PhotoType,CallbackListener callbackListener) {
		this.ctx = ctx;
		this.PhotoType = PhotoType;
		this.callbackListener = callbackListener;
		this.netListener();
		LogDebug.d(TAG, "begin request data!",ctx);
		return this.reqData();
	}
	
	private void netListener(){
		messageHandler = new MessageHandler();
		messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
			@Override
			public void onProcessComplete(int connectID, int nUrlID) {
				if (connectID == reqData) {
					responseHttp(connectID);
				}
			}
		});

		messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
			@Override
			public void onBuildConnect(int connectID, int nUrlID) {
				// Only non-zero URL IDs count as a failed connection here.
				if (nUrlID != 0) {
					if (connectID == reqData) {
						closeHTTP();
						callBack(response, -2, null);
					}
				} 
			}
		});

		messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
			@Override
			public void onProcessError(int connectID, int urlID, Exception e) {
				if (connectID == reqData) {
					if (urlID != 0) {
						// The transfer is cancelled before the listener is told, so the buffer
						// entry is gone by then.
						closeHTTP();
						callBack(response, -2, null);
					} 
				}
			}
		});
	}
	
	
	private void responseHttp(int connectID){
		// Read first: closeHTTP on the next line deletes this entry.
		BufferData data = hashMap.get(connectID);
		this.closeHTTP();
		if( data.getByteBuffer() != null && data.getByteBuffer().length != 0 ){
			response = new HttpResponse( data.getByteBuffer() );
			//invalid data
			if( !response.isValid() ){
				LogDebug.e(TAG, "Invalid data!" ,ctx);
				callBack(response, -3, null);
				return;
			}else{
				int errorCode = response.getErrorCode();
				switch (errorCode) {
				case 0:
					LogDebug.d(TAG, "success request data!" ,ctx);
					// Unlike the single-photo request, the payload here is the body string, not a
					// parsed JSON object.
					callBack(response, errorCode, response.getBodyString());
					break;
				case 2:
					LogDebug.e(TAG, "this error code is "+ errorCode,ctx);
					// The server's code 2 marks the session as logged out.
					ConstantParam.isLogin = false;
					callBack(response, errorCode, null);
					break;
				default:
					LogDebug.e(TAG, "this error code is "+ errorCode,ctx);
					callBack(response, errorCode, null);
					break;
				}
			}
		}else{
			callBack(response, -3, null);
		}
	}
	
	private void closeHTTP(){
		try {
			// If the cancel throws, the exception is only printed and the map entry is not
			// removed.
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData, messageHandler);
			hashMap.remove(reqData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	private int reqData() {
		BufferData data = new BufferData();
		CNetHttpTransfer netHttpTransfer = CNetHttpTransfer.getInstance();
		AddressActUtil.getInstance();
		String url = AddressActUtil.getUrlByAct(ACT, Constant.url);
		// setReqData runs before the transfer starts, and the buffer is registered under the ID
		// only after the call returns.
		reqData = netHttpTransfer.netPostGetData(url, setReqData(), data, null, messageHandler,ctx);
		hashMap.put(reqData, data);
		return reqData;
	}
	
	private byte[] setReqData(){
		HttpRequest httpGet = new HttpRequest((byte) -1,ACT,ctx);
		return httpGet.getHttpRequestData(this.setReqParam());
	}
	
	private HashMap<String,String> setReqParam(){
		LogDebug.d("TAG", "Set request parameters!",ctx);
		HashParam<String, String> hashMap = new HashParam<String, String>(); 
		// For example, PhotoType 0 is sent as "0".
		hashMap.put("PhotoType", String.valueOf(this.PhotoType));
		return hashMap;
	}

}
