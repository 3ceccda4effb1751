/*
 * Submits a phone number together with its verification code to unbind the phone, and reports the
 * outcome to a Boolean-typed callback listener. req stores both values and builds a new
 * MessageHandler before posting, because the post needs that handler. The transfer id it gets back
 * is kept in reqData, and its buffer is stored in hashMap under that id. On completion,
 * responseHttp parses the buffer and closes the transfer. Errors during connection or processing
 * give -2, an empty or invalid reply gives -3, and otherwise the server's code is forwarded.
 */
package com.sdk.commplatform.bind.act;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantActCode;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;

import java.util.HashMap;

public class UnbindPhoneAct extends BaseAct{
	private String verifyCode;
	private String phoneNo;
	/**
	 * Holds one buffer for each transfer id until closeHTTP removes it.
	 */
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	/**
	 * Latest transfer id; events carrying any other tid are dropped by all three listeners.
	 */
	private int reqData;
	private MessageHandler messageHandler;
	private final short ACT = ConstantActCode.ACT_131;
	/**
	 * Null until the first valid body is parsed, so early failures hand a null response to
	 * callBack.
	 */
	private HttpResponse response;
	
	/**
	 * 
	 * @param verifyCode
	 * @param phoneNo
	 * @param ctx
	 * @param callbackListener
	 * @return 请求编号
	 */
	public int req(String verifyCode,String phoneNo, Context ctx, CallbackListener<Boolean> callbackListener){
		this.verifyCode = verifyCode;
		this.phoneNo = phoneNo;
		this.ctx = ctx;
		this.callbackListener = callbackListener;
		// The handler has to exist before reqData() runs, because it is passed to netPostGetData.
		netListener();
		LogDebug.d(TAG, "begin request data!", ctx);
		return reqData();
	}
	
	/**
	 * 
	 * @Description  网络监听器
	 * @return void  
	 */
	private void netListener() {
		messageHandler = new MessageHandler();
		messageHandler
				.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
					@Override
					public void onProcessComplete(int tid, int userData) {
						if (tid == reqData) {
							responseHttp(tid);
						}
					}
				});
		messageHandler
				.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
					@Override
					public void onBuildConnect(int tid, int errorCode) {
						if (errorCode != 0 && tid == reqData) {
							closeHTTP();
							callBack(response, -2, null);
						}
					}
				});
		messageHandler
				.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
					@Override
					public void onProcessError(int tid, int errorCode,
							Exception ex) {
						// Connection and processing failures both cancel the transfer and report
						// -2; an errorCode of 0 is not treated as a failure.
						if (tid == reqData && errorCode != 0) {
							closeHTTP();
							callBack(response, -2, null);
						}
					}
				});
	}

	/**
	 * 
	 * @Description  处理网络返回的数据
	 * @paramType　@param tid
	 * @return void  
	 */
	private void responseHttp(int tid) {
		// Read the buffer first, because closeHTTP below deletes it from hashMap.
		BufferData bufferData = hashMap.get(tid);
		closeHTTP();
		if (bufferData.getByteBuffer() == null || bufferData.getByteBuffer().length == 0) {
			// 无网络数据
			callBack(response, -3, null);
		} else {
			response = new HttpResponse(bufferData.getByteBuffer());
			// A non-empty body that HttpResponse rejects is reported as -3, the same code as no
			// data at all.
			if (!response.isValid()) {
				LogDebug.e(TAG, "Invalid data!", ctx);
				// 返回数据无效
				callBack(response, -3, null);
				return;
			}
			int code = response.getErrorCode();
			switch (code) {
			case 0:
				// 请求成功
				LogDebug.d(TAG, "success request data!", ctx);
				break;
			// Code 2 resets ConstantParam.isLogin and sessionId, so the user must log in again
			// before further session requests.
			case 2:
				LogDebug.e(TAG, "this error code is " + code, ctx);
				// 　sessionId过期
				ConstantParam.isLogin = false;
				ConstantParam.sessionId = null;
				break;
			default:
				// 显示错误代码
				LogDebug.e(TAG, "this error code is " + code, ctx);
				break;
			}
			// For example, a valid reply with code 0 reaches the listener as 0, and one with code
			// 2 arrives after the login state has been cleared.
			callBack(response,code, null);
		}
	}

	/**
	 * 
	 * @Description  关闭HTTP请求
	 * @return void  
	 */
	private void closeHTTP() {
		try {
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData,
					messageHandler);
			// Any exception from the cancel is printed and swallowed, so the callback that follows
			// still runs.
			hashMap.remove(reqData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Description  申请数据
	 * @return int  
	 */
	private int reqData() {
		BufferData bufferData = new BufferData();
		// The address comes from ACT and the base Constant.url; the returned id is stored before
		// the buffer is registered under it.
		reqData = CNetHttpTransfer.getInstance().netPostGetData(AddressActUtil.getInstance().getUrlByAct(ACT, Constant.url), setReqData(),
				bufferData, null, messageHandler, ctx);
		hashMap.put(reqData, bufferData);
		return reqData;
	}

	/**
	 * 
	 * @Description  组解析HTTP请求头
	 * @return byte[]  
	 */
	private byte[] setReqData() {
		HttpRequest httpRequestHead = new HttpRequest(
				(byte) 2, ACT, ctx);
		return httpRequestHead.getHttpRequestData(setReqParam());
	}

	/**
	 * 
	 * @Description  组解析HTTP请求头的参数
	 * @return HashMap<String,String>  
	 */
	private HashMap<String, String> setReqParam() {
		LogDebug.d("TAG", "Set request parameters!", ctx);
		HashParam<String, String> hashParam = new HashParam<String, String>();
		hashParam.putParam("PhoneNo", phoneNo);
		// Unlike the SMS-code request, this one sends two parameters, PhoneNo and VerifyCode.
		hashParam.putParam("VerifyCode", verifyCode);
		return hashParam;
	}
}
