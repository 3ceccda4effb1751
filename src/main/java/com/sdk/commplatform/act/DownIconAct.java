/*
 * Requests an icon identified by id, type, checksum and size, and returns it as an Icon. req
 * stores the arguments for setReqParam and saveResponse, netListener wires the handler, and
 * reqData posts the request. Once a valid reply is parsed, saveResponse runs for every error code,
 * so the caller gets an Icon even when the server reports an error. Connection errors and empty or
 * invalid replies call back with null instead.
 */
package com.sdk.commplatform.act;

import NdSecret.nd.secret.util.Base64;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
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
 * 下载图片请求
 */
public class DownIconAct extends BaseAct {

	private int iconType;
	private String checksum;
	/**
	 * Sent as the PhotoType parameter and copied into the dimension of the returned Icon.
	 */
	private int dimension;
	private String id;
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	private MessageHandler messageHandler;
	private int reqData;
	private HttpResponse response;

	private final short ACT = 0x34;

	/**
	 * 下载图标
	 * 
	 * @param iconType
	 * @param id
	 * @param checksum
	 * @param dimension
	 * @param ctx
	 * @param callback
	 * @return
	 */
	public int req(int iconType, String id, String checksum, int dimension,
			Context ctx, CallbackListener<Icon> callback) {
		this.id = id;
		this.iconType = iconType;
		this.checksum = checksum;
		this.dimension = dimension;
		this.ctx = ctx;
		this.callbackListener = callback;
		netListener();
		LogDebug.d(TAG, "begin request data!", this.ctx);
		return reqData();

	}

	/**
	 * 注册网络引擎监听----消息处理器
	 */
	private void netListener() {
		messageHandler = new MessageHandler();
		// 处理消息
		messageHandler
				.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
					// NetCall的回调 requestid:请求的ID errorCode:错误码
					@Override
					public void onProcessComplete(int requestid, int errorCode) {
						if (requestid == reqData) {
							responseHttp(requestid);
						}
					}
				});
		// 连接完成（简单的说，就是NetCall中的aysncCall连接完成并返回）
		messageHandler
				.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
					// requestid:请求的ID ;connid:连接的ID
					@SuppressWarnings("rawtypes")
					@Override
					public void onBuildConnect(int requestid, int connid) {
						// A nonzero connection id for the current request cancels it and calls
						// back -2 with no Icon.
						if (connid != 0 && requestid == reqData) {
							closeHTTP();
							callBack(response, -2, null);
						}
					}
				});
		// 处理错误
		messageHandler
				.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
					// requestid:请求的ID ;errorCode:错误码
					@SuppressWarnings("rawtypes")
					@Override
					public void onProcessError(int requestid, int errorCode,
							Exception e) {
						if (requestid == reqData && errorCode != 0) {
							closeHTTP();
							callBack(response, -2, null);
						}
					}

				});
	}

	/**
	 * 解析数据并回调结果
	 */
	private void responseHttp(int reqData) {
		BufferData data = hashMap.get(reqData);
		closeHTTP();
		if (data.getByteBuffer() == null || data.getByteBuffer().length == 0) {
			callBack(response, -3, null);
			return;
		}
		response = new HttpResponse(data.getByteBuffer());

		if (!response.isValid()) {
			LogDebug.e(TAG, "Invalid data!", ctx);
			callBack(response, -3, null);
			return;
		}

		int errorCode = response.getErrorCode();
		switch (errorCode) {
		case 0:
			LogDebug.d(TAG, "success request data!", ctx);
			// 请求成功
			break;
		case 2:
			LogDebug.e(TAG, "this error code is " + errorCode, ctx);
			ConstantParam.isLogin = false;
			break;

		default:
			LogDebug.e(TAG, "this error code is " + errorCode, ctx);
			break;
		}
		
		// The callback happens in saveResponse for any code, not in the switch above.
		saveResponse(errorCode);
		
	}
	
	private void saveResponse(int errorCode) {
		// Dimension, id and cached=false are set on every returned Icon; the checksum and the
		// image are set only on success.
		Icon ndIcon = new Icon();
		ndIcon.setDimension(this.dimension);
		ndIcon.setCached(false);
		ndIcon.setId(this.id);

		String photoData;
		String checkSum;

		if (errorCode == 0) {
			photoData = response.getValueByParam("IconData");
			checkSum = response.getValueByParam("CheckSum");

			// A missing checksum, or one equal to ND2IconManager.NO_ICON_CHECKSUM, leaves the Icon
			// without checksum or image even on code 0.
			if (checkSum != null
					&& !ND2IconManager.NO_ICON_CHECKSUM.equals(checkSum)) {
				ndIcon.setCheckSum(checkSum);
				// 解码图标数据
				if (photoData != null && !photoData.trim().equals("".trim())) {
					byte[] photoByte = Base64.decode(photoData);
					Bitmap bm = Util.getBitmapByBytes(photoByte);
					ndIcon.setImg(bm);
				}
			}

		}

		callBack(response, errorCode, ndIcon);
	}

	private void closeHTTP() {
		try {
			// Cancels by the stored request id. Any exception is printed and caught, so every
			// caller of closeHTTP goes on to its callback.
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData,
					messageHandler);
			hashMap.remove(reqData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int reqData() {
		BufferData buffer = new BufferData();
		CNetHttpTransfer br = CNetHttpTransfer.getInstance();
		reqData = br
				.netPostGetData(
						AddressActUtil.getInstance().getUrlByAct(ACT,
								Constant.url), setReqData(), buffer,
						null, messageHandler, ctx);
		hashMap.put(reqData, buffer);
		return reqData;
	}

	/**
	 * 设置请求头
	 * 
	 * @return
	 */
	private byte[] setReqData() {
		// 构造sdkhead
		HttpRequest httpRequestHead = new HttpRequest(
				(byte) 0, ACT, this.ctx);
		return httpRequestHead.getHttpRequestData(setReqParam());
	}

	private HashMap<String, String> setReqParam() {
		LogDebug.d("TAG", "Set request parameters!", ctx);
		// 构造sdkparam
		HashParam<String, String> param = new HashParam<String, String>();

		// Id and CheckSum are the strings given to req; iconType and dimension are sent as decimal
		// strings.
		param.putParam("Id", this.id);
		param.putParam("IconType", String.valueOf(this.iconType));
		param.putParam("PhotoType", String.valueOf(this.dimension));
		param.putParam("CheckSum", this.checksum);

		return param;
	}

}
