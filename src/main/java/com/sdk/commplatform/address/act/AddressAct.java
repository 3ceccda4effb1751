/*
 * Sends one HTTP GET to the address base URL plus a caller-supplied suffix and passes the UTF-8
 * body text to the listener through callBack. req stores its inputs, then netListener builds the
 * MessageHandler, and only after that does reqData start the transfer, because the handler is an
 * argument of the transfer call. The transfer id the engine returns keys the buffer in hashMap,
 * and each listener ignores events whose id differs. A completed transfer reports code 0 with the
 * text, an empty body reports -3, and connect or transfer errors report -2.
 */
package com.sdk.commplatform.address.act;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.LogDebug;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class AddressAct extends BaseAct {

	private HttpResponse response;
	private Context ctx;
	private String urlParam;
	/**
	 * Id of the transfer in flight, compared by every listener and used by closeHTTP to cancel and
	 * drop the buffer; each new req overwrites it, so later events from an earlier transfer on
	 * this instance are ignored.
	 */
	private int reqData;
	private MessageHandler messageHandler;
	// 传递HashMap存储的数据，存放数据的结构<requestHttpId,bufferDta>
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();

	public AddressAct() {
	}

	/**
	 * 
	 * 发起地址网络请求
	 * 
	 */
	public int req(Context ctx, String urlParam, CallbackListener<String> callback) {
		// 设置请求参数
		this.ctx = ctx;
		this.urlParam = urlParam;
		this.callbackListener = callback;
		// 设置监听
		netListener();
		// 发起网络请求
		LogDebug.d(TAG, "begin request data!", ctx);
		return reqData();
	}

	// 设置网络监听
	private void netListener() {
		messageHandler = new MessageHandler();
		// 当网络处理完成时调用（不管网络何种状态完成）
		messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
			@Override
			public void onProcessComplete(int bufferId, int lastErr) {
				// 判断本次请求是否为回调的那次请求
				if (bufferId == reqData) {
					// 回调处理请求响应结果
					responseHttp(bufferId);
				}
			}
		});
		// 当建立连接失败时调用
		messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
			@Override
			public void onBuildConnect(int bufferId, int lastErr) {
				if (lastErr != 0) {
					if (bufferId == reqData) {
						// 网络异常
						closeHTTP();
						callBack(response, -2, null);
					}
				}
			}
		});
		// 传输过程异常时调用
		messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
			@Override
			public void onProcessError(int bufferId, int lastErr, Exception ex) {
				if (bufferId == reqData) {
					if (lastErr != 0) {
						// 网络异常
						closeHTTP();
						callBack(response, -2, null);
					}
				}
			}
		});
	}

	/**
	 * The buffer is read before closeHTTP because closeHTTP removes this same map entry; a null
	 * body and a zero-length array both end in -3.
	 */
	private void responseHttp(int responseData) {
		// 取出本次请求的缓冲数据
		BufferData bufferData = hashMap.get(responseData);
		// 关闭网络
		closeHTTP();
		// 判断请求返回结果
		if (bufferData.getByteBuffer() == null || bufferData.getByteBuffer().length == 0) {
			// 数据异常
			callBack(response, -3, null);
			return;
		}
		String responData = null;
		byte[] byteData = bufferData.getByteBuffer();
		try {
			// The body is only decoded, never parsed, so the listener gets the raw text.
			responData = new String(byteData, "utf-8");
			// 调用回调接口返回结果
			callBack(response, 0, responData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void closeHTTP() {
		try {
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData, messageHandler);
			hashMap.remove(reqData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int reqData() {
		BufferData bufferData = new BufferData();
		// urlParam is appended directly with no separator, so it must carry its own path or query
		// text; a null urlParam appends the literal text "null".
		reqData = CNetHttpTransfer.getInstance().netGetData(Constant.addressBaseUrl + urlParam, // 目标url
		bufferData, null, messageHandler, ctx);
		hashMap.put(reqData, bufferData);
		return reqData;
	}

}
