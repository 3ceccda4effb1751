/*
 * Uploads a photo's file name and bytes and reports the server's reply through the callback held
 * by BaseAct. req stores the inputs, then netListener must build the MessageHandler before reqData
 * posts, because the handler is handed to the transfer engine along with the request. The engine
 * writes the reply into a BufferData that hashMap keeps under the returned request id. The
 * completion listener passes that id to responseHttp, which checks the reply and, on code 0, calls
 * back with the body text. Connect or processing errors report -2, and empty or invalid replies
 * report -3.
 */
package com.sdk.commplatform.term2.accountact;

import NdSecret.nd.secret.util.Base64;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;
import com.sdk.commplatform.util.ND2UserIconManager;

import java.util.HashMap;

public class UploadPhotoAct extends BaseAct {
	
	/**act请求标识**/
	private int reqData;
	/**HTTP传递辅助信息**/
	private MessageHandler messageHandler;
	private HttpResponse response;
	/**
	 * Maps the request id returned by netPostGetData to the buffer the engine fills with the
	 * reply; closeHTTP removes the entry.
	 */
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();

	private byte[] photoData;
	private String filename;

	private final short ACT = 13;//act
	
	/**
	 * Returns the request id from the transfer engine, the same value later compared in every
	 * listener.
	 */
	public int req(String filename, byte[] photoData, Context ctx, CallbackListener callback){
		this.filename = filename;
		this.photoData = photoData;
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
				// Events whose id differs from the one stored by reqData are ignored.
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
		// The buffer is fetched before closeHTTP removes its map entry, so the reply bytes stay
		// reachable through the local variable.
		closeHTTP();
		// A missing or zero-length reply is reported as -3 without being parsed.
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
		// Code 0 passes the body text to the callback, 2 also clears ConstantParam.isLogin, and
		// any other code is passed on with null data.
		switch (errCode) {
		case 0:
			LogDebug.d(TAG, "success request data!", ctx);
			saveResponse(errCode, response.getBodyString());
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

	private void saveResponse(int errCode, String bodyData) {
		callBack(response, errCode, bodyData);
	}
	
	/**
	 * 生成临时头像.
	 * @param newMd5Head
	 * @return
	 */
	private String createTempHead(String newMd5Head){
		Bitmap bitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
		
		ND2UserIconManager manager = ND2UserIconManager.Instance();
		manager.setHostDir("portrait");
		return manager.makeMultiBitmap(ConstantParam.uin, newMd5Head, bitmap);
	}
	

	private void closeHTTP() {
		try {
			// Any exception while cancelling is printed and swallowed, so the caller still goes on
			// to invoke the callback.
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
		// The returned id overwrites reqData, so from here on the listeners only react to this
		// request.
		reqData = nht.netPostGetData(AddressActUtil.getInstance().getUrlByAct(ACT, Constant.url)
				, setReqData(), bufferData, null
				, messageHandler, ctx);
		hashMap.put(reqData, bufferData);
		return reqData;
	}

	/**
	 * 获取请求内容.
	 * @return
	 */
	private byte[] setReqData(){
		HttpRequest httpRequestHead = new HttpRequest((byte) 0, ACT, ctx);
		return httpRequestHead.getHttpRequestData(setReqParam());
	}

	/**
	 * 请求参数字段.
	 * @return
	 */
	private HashMap<String, String> setReqParam(){
		LogDebug.d("TAG", "Set request parameters!", ctx);
		HashParam<String, String> map = new HashParam<String, String>();
		map.putParam("FileName", filename);
		// The Base64 photo is attached only when it is non-empty and under 1024*1024 = 1,048,576
		// bytes; a 2,000,000-byte photo sends FileName alone.
		if(photoData!=null&&photoData.length>0&&photoData.length<1024*1024){
			map.putParam("fileStream", new String(Base64.encode(photoData)));
		}
		return map;
	}
	
}
