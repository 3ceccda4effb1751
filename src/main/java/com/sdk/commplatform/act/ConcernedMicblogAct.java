/*
 * Sends a header-only request for action ACT and reports the parsed reply to the stored callback,
 * with no result object. req stores the context and listener, netListener builds a fresh
 * MessageHandler, and reqData posts through CNetHttpTransfer. The engine fills a BufferData kept
 * in hashMap under the returned request id. Each listener acts only when its id matches the
 * reqData field; it then cancels the transfer and calls callBack with a numeric code.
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

import java.util.HashMap;

/**
 * 关注官方微博
 */
public class ConcernedMicblogAct extends BaseAct {

	/**
	 * Holds the receive buffer for each request id; responseHttp reads the entry and closeHTTP
	 * removes it.
	 */
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	private MessageHandler messageHandler;
	/**
	 * Id of the latest request. A second req call on the same instance overwrites it, so the
	 * listeners ignore any later reply for the earlier id.
	 */
	private int reqData;
	private HttpResponse response;

	private final short ACT = 0x28;

	/**
	 * 请求关注官方微博
	 * 
	 * @param ctx
	 * @param callback
	 * @return
	 */
	public int req(Context ctx, CallbackListener callback) {
		this.ctx = ctx;
		this.callbackListener = callback;
		// Must run before reqData(), because the handler it builds is passed to netPostGetData.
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
						// Only a nonzero connection id for the current request ends it here,
						// reporting -2 with the response field as it stands.
						if (connid != 0 && requestid == reqData) {
							closeHTTP();
							callBack(response, -2,
									null);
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
							callBack(response, -2,
									null);
						}
					}

				});
	}

	/**
	 * 解析数据并回调结果
	 */
	private void responseHttp(int reqData) {
		BufferData data = hashMap.get(reqData);
		// The buffer is fetched before closeHTTP, because closeHTTP removes it from hashMap.
		closeHTTP();
		if (data.getByteBuffer() == null || data.getByteBuffer().length == 0) {
			callBack(response, -3, null);
			return;
		}
		response = new HttpResponse(data.getByteBuffer());

		// When isValid() returns false the packet is rejected with -3.
		if (!response.isValid()) {
			LogDebug.e(TAG, "Invalid data!", ctx);
			callBack(response, -3, null);
			return;
		}

		int errorCode = response.getErrorCode();
		// Only code 2 changes shared state: it clears the login flag and the session id. Every
		// code, including 0, is still passed to callBack below.
		switch (errorCode) {
		case 0:
			LogDebug.d(TAG, "success request data!", ctx);
			// 请求成功
			break;

		case 2:
			LogDebug.e(TAG, "this error code is " + errorCode, ctx);
			ConstantParam.isLogin = false;
			ConstantParam.sessionId = null;
			break;

		default:
			LogDebug.e(TAG, "this error code is " + errorCode, ctx);
			break;
		}

		callBack(response, errorCode, null);
	}

	private void closeHTTP() {
		try {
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
		// The same ACT value picks both the URL, through getUrlByAct with Constant.url, and the
		// header built in setReqData.
		reqData = br.netPostGetData(
				AddressActUtil.getInstance().getUrlByAct(ACT,
						Constant.url),
				setReqData(), buffer, null, messageHandler, ctx);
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
		HttpRequest httpRequestHead = new HttpRequest((byte) 0,
				ACT, this.ctx);
		// getHttpRequestData is called with no arguments, so the body carries the header and no
		// parameter map.
		return httpRequestHead.getHttpRequestData();
	}

}
