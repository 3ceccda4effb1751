/*
 * Downloads a user's head photo, chosen by uin, photo type and a known checksum, and returns it to
 * the listener as an Icon. req saves its inputs, and netListener binds three listeners to a fresh
 * MessageHandler that react only to the session id in reqData. reqData then posts the request and
 * keeps its buffer in hashMap. A completed transfer is parsed into an HttpResponse, and
 * saveResponse turns a valid one into an Icon. Connection or transfer errors report -2, and empty
 * or invalid data reports -3.
 */
package com.sdk.commplatform.term2.accountact;

import NdSecret.nd.secret.util.Base64;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.Icon;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;
import com.sdk.commplatform.util.ND2IconManager;
import com.sdk.commplatform.util.Util;

import java.util.HashMap;

/**
 * 我要下载头像（用户个人、游戏个人、好友个人
 * 
 *
 */
public class DownHeadIconAct extends BaseAct {
	
	private String uin;
	private String photoType;
	private String checkSum;

	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	private int reqData;
	private MessageHandler messageHandler;
	private HttpResponse response;
	private final short ACT = 13;
	
	
	/**
	 * Returns the session id; photoType is sent to the server and also becomes the Icon's
	 * dimension.
	 */
	public int req(String uin, String photoType, String checkSum, Context ctx, CallbackListener callbackListener) {
		
		this.uin = uin;
		this.photoType = photoType;
		this.checkSum = checkSum;
		this.ctx = ctx;
		this.callbackListener = callbackListener;
		
		netListener();
		
		LogDebug.d(TAG, "begin request data!", ctx);
		
		return reqData();
	}
	
	
	private void netListener() {
		
		messageHandler = new MessageHandler();
		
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
		
		// closeHTTP comes after the map lookup because it removes the buffer entry and cancels the
		// transfer.
		closeHTTP();
		
		if (data.getByteBuffer() != null) {

			if(data.getByteBuffer().length != 0){
				
				response = new HttpResponse(data.getByteBuffer());
				
				if (response.isValid()) {
					
					int errorCode = response.getErrorCode();
					
					switch (errorCode) {
						case 0:
							LogDebug.d(TAG, "success request data!", ctx);
							break;
						case 2:
							LogDebug.e(TAG, "this error code is "+ errorCode, ctx);
							ConstantParam.isLogin = false;
							break;
						default:
							LogDebug.e(TAG, "this error code is "+ errorCode, ctx);
							break;
					}
					
					// saveResponse runs for every error code of a valid reply, so the listener
					// always gets an Icon object in this branch.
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
		// Icons built here are always marked as not cached.
		icon.setCached(false);

		if (errCode == 0) {
			
			String photoData = response.getValueByParam("PhotoData");
			String checkSum = response.getValueByParam("CheckSum");
			
			// If the returned checksum is missing or equals the no-icon value, no bitmap is
			// decoded, even on success.
			if (checkSum != null
					&& !checkSum.equals(ND2IconManager.NO_ICON_CHECKSUM)) {
				if (photoData != null
						&& !photoData.trim().equals(
								"".trim())) {

					// PhotoData is Base64 text, decoded here to image bytes and then to a Bitmap.
					bitmap = Util.getBitmapByBytes(Base64.decode(photoData));
				}

			}
			// The server's checksum is stored on success whether or not an image was decoded.
			icon.setCheckSum(checkSum);
			
		}		
		// When photoType is not null it must be a decimal integer; for example "2" gives dimension
		// 2, and null falls back to 1.
		if(photoType !=null){
			int iPhotoType = Integer.parseInt(photoType);
			icon.setDimension(iPhotoType);			
		}else{
			icon.setDimension(1);			
		}			
		icon.setId(uin);	
		// bitmap is still null unless every success check passed.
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
		reqData = CNetHttpTransfer.getInstance().netPostGetData(AddressActUtil.getInstance().getUrlByAct(ACT, Constant.url), setReqData(),data, null, messageHandler,ctx);
		hashMap.put(reqData, data);
		
		return reqData;
	}

	
	private byte[] setReqData() {
		
		HttpRequest httpRequestHead = new HttpRequest((byte) 0, ACT, ctx);

		return httpRequestHead.getHttpRequestData(setReqParam());
	}
	
	private HashMap<String, String> setReqParam() {

		LogDebug.d("TAG", "Set request parameters!", ctx);
		HashParam<String, String> param = new HashParam<String, String>();

		param.putParam("Uin",uin);
		param.putParam("PhotoType", photoType);
		param.putParam("CheckSum",checkSum);
		
		return param;
	}
}
