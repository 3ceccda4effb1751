/*
 * Asks the server to delete one account by name, or all accounts when the name is empty, and
 * mirrors that in the local AccountPool only after the server answers with code 0. req stores the
 * name, context and listener, netListener wires the handler, and reqData posts the request whose
 * buffer responseHttp later reads. Every outcome reaches the callback with a null result.
 */
package com.sdk.commplatform.act;

import android.content.Context;
import android.text.TextUtils;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.LogDebug;

import java.util.HashMap;

/**
 * 删除帐号
 */
public class DeleteAccountAct extends BaseAct {

	/**
	 * Sent as the UserName parameter; it also decides between clearing and deleting in the local
	 * pool.
	 */
	private String accountName;
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	private MessageHandler messageHandler;
	private int reqData;
	private HttpResponse response;

	private final short ACT = 0x12;

	/**
	 * 删除用户
	 * 
	 * @param accountName
	 * @param ctx
	 * @param callback
	 * @return
	 */
	public int req(String accountName, Context ctx, CallbackListener callback) {
		this.accountName = accountName;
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
		// Reading the buffer has to come before closeHTTP, which cancels the transfer and removes
		// this entry.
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
		// The local pool changes only here, after success. An error code or an invalid reply
		// leaves the stored accounts as they were.
		case 0:
			// 请求成功
			if (TextUtils.isEmpty(accountName)) {
				// 删除所有帐号
				AccountPool.clear(ctx);

			} else {
				// 删除指定帐号
				AccountPool.delete(ctx, accountName, true);
			}
			LogDebug.d(TAG, "success request data!", ctx);

			break;
		case 2:
			LogDebug.e(TAG, "this error code is " + errorCode, ctx);
			// Code 2 resets only ConstantParam.isLogin; the session id is not touched here.
			ConstantParam.isLogin = false;
			
			break;
		default:
			LogDebug.e(TAG, "this error code is " + errorCode, ctx);
			break;
		}

		// Reached for every code of a parsed reply, 0 and 2 included, always with a null result.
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
		// Posts with the handler from netListener. The returned id becomes both reqData and the
		// key of the buffer in hashMap.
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
		return httpRequestHead.getHttpRequestData(setReqParam());
	}

	private HashMap<String, String> setReqParam() {
		LogDebug.d("TAG", "Set request parameters!", ctx);
		// 构造sdkparam
		HashMap<String, String> param = new HashMap<String, String>();

		// A null or empty name is sent as it is; on success that same empty name is what clears
		// the whole local pool.
		param.put("UserName", this.accountName);

		return param;
	}

}
