/*
 * Fetches an image from a given URL and returns it to the listener as an Icon keyed by the
 * caller's id. Unlike the other request classes here, it posts straight to src with no request
 * body, and its MessageHandler is built on the context's main Looper. Session tracking, cleanup
 * and the -2 and -3 failure codes work as in those classes. reqData holds the session id, hashMap
 * holds its buffer until closeHTTP, and a valid HttpResponse goes to saveResponse.
 */
package com.sdk.commplatform.term2.accountact;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.Icon;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.LogDebug;
import com.sdk.commplatform.util.Util;

import java.util.HashMap;

/**
 * 根据url地址下载图片
 * 
 *
 */
public class DownloadHeadIconAct extends BaseAct {

	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	private int reqData;
	private MessageHandler messageHandler;
	private HttpResponse response;
	private String src;
	private String id;

	/**
	 * ctx is assigned before netListener runs because the handler needs the context's main Looper.
	 */
	public int req(String id, String src, Context ctx, CallbackListener callbackListener) {
		
		this.src = src;	
		this.id = id;
		this.ctx = ctx;
		this.callbackListener = callbackListener;
		
		netListener();
		
		LogDebug.d(TAG, "begin request data!", ctx);
		
		return reqData();
	}
	
	
	private void netListener() {
		
		messageHandler = new MessageHandler(ctx.getMainLooper());
		
		messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
			public void onProcessComplete(int sessionID, int result) {
				if (sessionID == reqData) {
					responseHttp(sessionID);
				}
			}
		});
		
		
		messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
			
			public void onBuildConnect(int sessionID, int reasonCode){
				
				if(reasonCode != 0){
					if(sessionID == reqData){
						closeHTTP();
						callBack(response, -2, null);
					}	
					
				}
				
			}
		});
		
		
		messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
			
			public void onProcessError(int sessionID, int errorCode, Exception e){
				
				if(sessionID == reqData){
					
					if(errorCode != 0){
						closeHTTP();
						callBack(response, -2, null);
					}
				}
				
			}
		});
		
	}

	private void responseHttp(int sessionId) {
		
		BufferData data = hashMap.get(sessionId);
		
		closeHTTP();
		
		if (data.getByteBuffer() != null) {

			if(data.getByteBuffer().length != 0){
				
				response = new HttpResponse(data.getByteBuffer());
				
				// Even a plain URL download is parsed by HttpResponse and must pass isValid;
				// otherwise -3 is reported.
				if (response.isValid()) {
					
					int errorCode = response.getErrorCode();
					
					switch (errorCode) {
						
						case 0:
							LogDebug.d(TAG, "success request data!", ctx);
							break;
						case 2:
							LogDebug.e(TAG, "this error code is " + errorCode, ctx);
							ConstantParam.isLogin = false;
							break;
						default:
							LogDebug.e(TAG, "this error code is " + errorCode, ctx);
							break;
					}
					
					// A valid reply always produces an Icon, though its image stays null unless
					// the error code is 0.
					saveResponse(errorCode);
					
				} else {
						
					LogDebug.e(TAG, "Invalid data!", ctx);
					callBack(response, -3, null);
				}				
			}else{
				callBack(response, -3, null);
			}			
		}else{		
			callBack(response, -3, null);
		}		
		
	}

	private void saveResponse(int errCode) {
		
		Icon icon = new Icon();
		Bitmap bitmap = null;
		icon.setCached(false);

		if (errCode == 0) {
			
			// The image comes from the response body as raw bytes, with no Base64 step, and a null
			// body leaves img null. No checksum or dimension is set here.
			byte[] bytes = response.getBody();
			if(bytes != null) {
				bitmap = Util.getBitmapByBytes(bytes);
			}
		}
		
		icon.setId(id);
		icon.setImg(bitmap);		
		callBack(response, errCode, icon);
	}

	private void closeHTTP() {
		try {
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData,messageHandler);
			hashMap.remove(reqData);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private int reqData() {

		BufferData data = new BufferData();
		// The URL is used exactly as given, and null is passed as the request body.
		reqData = CNetHttpTransfer.getInstance().netPostGetData(src, null,data, null, messageHandler,ctx);
		hashMap.put(reqData, data);
		
		return reqData;
	}
	
}
