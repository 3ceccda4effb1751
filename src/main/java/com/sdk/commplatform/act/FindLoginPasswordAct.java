/*
 * Sends a password change with the old and new password to the act 5 endpoint and reports the
 * outcome through the inherited callBack. req stores the inputs, has netListener build a
 * MessageHandler, then has reqData post the request. The handler's listeners react only to the
 * session id returned by the network engine, and the response buffer waits in hashMap under that
 * id until closeHTTP drops it. On error code 0 the current user's saved account record is deleted
 * and the auto-login preferences are cleared; on code 2 the user is marked logged out.
 */
package com.sdk.commplatform.act;

import android.content.Context;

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
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;
import com.sdk.commplatform.util.LoginAccountPreferences;

import java.util.HashMap;

/**
 * 修改登录密码
 * 
 */
public class FindLoginPasswordAct extends BaseAct {

	/**
	 * Act number that picks the endpoint URL through AddressActUtil and is also written into the
	 * request header.
	 */
	private final short ACT = 5;// ACT
	private MessageHandler messageHandler;
	/**
	 * Session id returned by netPostGetData; each listener compares the incoming reqID with it, so
	 * callbacks for other transfers are ignored.
	 */
	private int reqData;// 请求的会话id
	/**
	 * Holds the BufferData the engine fills, keyed by session id; it is put when the request is
	 * posted and removed in closeHTTP.
	 */
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();// 响应buffer
	private String oldPassword;
	private String newPassword;

	/**
	 * Set only in responseHttp once a non-empty body arrives, so the -2 and empty-body -3
	 * callbacks on a fresh instance pass null.
	 */
	private HttpResponse response;

	/**
	 * Returns the engine's session id at once; the result comes later through callbackListener. A
	 * null oldPassword is left out of the request.
	 */
	public int req(String oldPassword, String newPassword, Context ctx,
			CallbackListener callbackListener) {
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.ctx = ctx;
		this.callbackListener = callbackListener;
		// The listeners must exist before reqData hands messageHandler to the transfer.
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

		messageHandler
				.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
					@Override
					public void onBuildConnect(int reqID, int wParam) {
						// A nonzero wParam is treated as a failed connection and reported as -2;
						// zero produces no callback.
						if (wParam != 0) {
							if (reqID == reqData) {
								closeHTTP();
								callBack(response, -2,null);
							}
						}
					}
				});

		messageHandler
				.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
					@Override
					public void onProcessError(int reqID, int wParam,
							Exception exception) {
						// Errors with wParam 0 produce no callback even for this session.
						if (reqID == reqData && wParam != 0) {
							closeHTTP();
							callBack(response, -2,null);
						}
					}
				});
	}

	/**
	 * HTTP响应处理
	 */
	private void responseHttp(int reqID) {
		BufferData bufferData = hashMap.get(reqID);
		// Cancels the transfer and drops the map entry before parsing, so the buffer is released
		// whatever the outcome.
		closeHTTP();
		// A missing or empty body and a body HttpResponse rejects are both reported as -3.
		if (bufferData.getByteBuffer() == null
				|| bufferData.getByteBuffer().length == 0) {
			callBack(response, -3,null);
		} else {
			response = new HttpResponse(bufferData.getByteBuffer());
			if (!response.isValid()) {
				LogDebug.e(TAG, "Invalid data!", ctx);
				callBack(response, -3,null);
			} else {
				int error = response.getErrorCode();
				switch (error) {
				// On success the caller is notified before the stored login flags are reset.
				case 0:
					// 删除登陆记录
					AccountPool.delete(ctx, ConstantParam.userName, false);
					LogDebug.d(TAG, "success request data!", ctx);
					callBack(response, error,null);
					clearLoginSign();
					break;
				// Code 2 clears the global login flag before notifying.
				case 2:
					LogDebug.e(TAG, "this error code is " + error, ctx);
					ConstantParam.isLogin = false;
					callBack(response, error,null);
					break;
				default:
					LogDebug.e(TAG, "this error code is " + error, ctx);
					callBack(response, error,null);
				}
			}
		}
	}
	
	/*
	 * 清除自动登录标志
	 */
	private void clearLoginSign() {
		// 清除登录信息
		LoginAccountPreferences.setAutoLoginSign(ctx, null);
		// saveGlobalPreference runs last so it writes the values already changed above.
		LoginAccountPreferences.setIsAutoLogin(ctx, false);
		LoginAccountPreferences.setIsSavePassword(ctx, false);
		LoginAccountPreferences.saveGlobalPreference(ctx);
	}

	/**
	 * 处理接收线程
	 */
	private void closeHTTP() {
		try {
			// If the cancel throws, the exception is printed and the remove below is skipped.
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
		// The engine fills buffData asynchronously and returns the session id that the listeners
		// later match.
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
		// Header type byte 2 plus the act number; getHttpRequestData joins it with the parameter
		// map.
		HttpRequest httpRequest = new HttpRequest((byte) 2,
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
		// OldPassword is sent only when given, while NewPassword is always put.
		if (oldPassword != null)
			param.putParam("OldPassword", oldPassword);
		param.putParam("NewPassword", newPassword);
		return param;
	}
}
