/*
 * Logs in as a guest for a game-side user id and records the returned session in ConstantParam.
 * req stores the id and the callback, netListener registers listeners filtered by the session id,
 * and reqData posts a one-parameter body. Unlike the sibling requests, responseHttp makes its
 * per-code state changes inside the switch and then issues one callback with the server code and
 * null data. Code 0 stores the uin, session id and user name and sets isGuestLogin. Code 2 clears
 * the login flag and session id, and code 90002 clears the login flag but keeps the returned user
 * name.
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
import com.sdk.commplatform.util.Util;

import java.util.HashMap;

/**
 * 游戏访客登录
 */
public class GuestLoginAct extends BaseAct {

	/**
	 * Act number used for the URL lookup and the request header.
	 */
	private final short ACT = 90;// ACT
	private MessageHandler messageHandler;
	private int reqData;// 请求的会话id
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();// 响应buffer
	/**
	 * Given to req and sent as the request's only parameter.
	 */
	private int uin;// 游戏内部区分用户ID

	private HttpResponse response;

	/**
	 * Returns the engine's session id; the outcome arrives later through callbackListener.
	 */
	public int req(int uin, Context ctx,
			CallbackListener callbackListener) {
		this.uin = uin;
		this.ctx = ctx;
		this.callbackListener = callbackListener;
		netListener();
		LogDebug.d(TAG, "begin request data!", ctx);
		return reqData();
	}

	/**
	 * 监听网络通信结果
	 */
	private void netListener() {
		messageHandler = new MessageHandler();

		messageHandler
				.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
					@Override
					public void onProcessComplete(int reqID, int wParam) {
						if (reqID == reqData) {
							responseHttp(reqID);
						}
					}
				});

		messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
			@Override
			public void onBuildConnect(int reqID, int wParam) {
				// A nonzero wParam for this session is reported as -2 without parsing anything.
				if (wParam != 0) {
					if (reqID == reqData) {
						closeHTTP();
						callBack(response, -2, null);
					}
				}
			}
		});

		messageHandler
				.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
					@Override
					public void onProcessError(int reqID, int wParam,
							Exception exception) {
						// Error events with wParam 0 or another session id are ignored.
						if (reqID == reqData && wParam != 0) {
							closeHTTP();
							callBack(response, -2, null);
						}
					}
				});
	}

	/**
	 * HTTP响应处理
	 */
	private void responseHttp(int reqID) {
		BufferData bufferData = hashMap.get(reqID);
		// Cancels the transfer and drops the map entry before the body is inspected.
		closeHTTP();
		// A missing, empty or invalid body yields -3 and skips all state changes.
		if (bufferData.getByteBuffer() == null
				|| bufferData.getByteBuffer().length == 0) {
			callBack(response, -3, null);
		} else {
			response = new HttpResponse(bufferData.getByteBuffer());
			if (!response.isValid()) {
				LogDebug.e(TAG, "Invalid data!", ctx);
				callBack(response, -3, null);
			} else {
				int error = response.getErrorCode();
				switch (error) {
				case 0:
					LogDebug.d(TAG, "success request data!", ctx);
					result(error);
					break;
				case 2:
					LogDebug.e(TAG, "this error code is " + error, ctx);
					ConstantParam.isLogin = false;
					ConstantParam.sessionId = null;
					break;
				// 90002 still leaves the user logged out, but hasRelvAccount copies the user name
				// from the response into ConstantParam.
				case 90002:
					LogDebug.e(TAG, "this error code is " + error, ctx);
					ConstantParam.isLogin = false;
					hasRelvAccount();
					break;
				default:
					LogDebug.e(TAG, "this error code is " + error, ctx);
					break;
				}
				// Reached after every branch of the switch, so each parsed response, including
				// unknown codes, reaches the caller with its own code and null data.
				callBack(response, error, null);
			}
		}
	}

	/**
	 * 成功处理
	 */
	private void result(int error) {
		// Response keys come from Util.byteDecode at run time; the first key is the same one
		// setReqParam uses for the request parameter.
		ConstantParam.uin = response.getValueByParam(Util
				.byteDecode("AA9691"));
		ConstantParam.sessionId = response.getValueByParam(Util
				.byteDecode("AC9A8C8C969091B69B"));
		ConstantParam.userName = response.getValueByParam(Util
				.byteDecode("AA8C9A8DB19E929A"));
		// The guest flag is set only after the three values are stored.
		ConstantParam.isGuestLogin = true;
	}

	/**
	 * 处理已经关联账号的用户名数据
	 */
	private void hasRelvAccount() {
		ConstantParam.userName = response.getValueByParam(Util
				.byteDecode("AA8C9A8DB19E929A"));
	}

	/**
	 * 处理接收线程
	 */
	private void closeHTTP() {
		try {
			// If the cancel throws, the exception is printed and the remove is skipped.
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData,
					messageHandler);
			hashMap.remove(reqData);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 发送数据请求
	 */
	private int reqData() {
		BufferData buffData = new BufferData();
		// buffData is filled asynchronously; the returned id is what the listeners match.
		reqData = CNetHttpTransfer.getInstance().netPostGetData(
				AddressActUtil.getInstance().getUrlByAct(ACT, Constant.url),
				setReqData(), buffData, null, messageHandler, ctx);
		hashMap.put(Integer.valueOf(reqData), buffData);
		return reqData;
	}

	/**
	 * 设置请求报头和参数数据
	 */
	private byte[] setReqData() {
		// Header type byte 0 with act 90.
		HttpRequest httpRequest = new HttpRequest((byte) 0,
				ACT, ctx);
		return httpRequest.getHttpRequestData(setReqParam());
	}

	/**
	 * 设置请求参数
	 */
	@SuppressWarnings("unchecked")
	private HashMap<String, String> setReqParam() {
		LogDebug.d("TAG", "Set request parameters!", ctx);
		HashParam param = new HashParam();
		// uin goes out as its decimal string, so 1024 becomes "1024".
		param.putParam(Util.byteDecode("AA9691"), String
				.valueOf(uin));
		return param;
	}
}
