/*
 * Sends one request to bind a third-party account and reports the outcome through the inherited
 * callBack. req stores the platform type and token, builds a fresh MessageHandler, then posts the
 * request. The engine's returned id is kept in reqData and mapped in hashMap to the buffer that
 * receives the reply. Each handler callback ignores ids other than reqData, releases the transfer
 * through closeHTTP and reports -2 for a network failure, -3 for an empty or invalid reply, or
 * else the server's error code. On code 0 the returned platform id is saved in Pool3rd and handed
 * back as a ThirdAccountTypeInfo.
 */
package com.sdk.commplatform.thirdparty321;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.nd.net.netengine.MessageHandler.OnBuildConnectListener;
import com.nd.net.netengine.MessageHandler.OnProcessCompleteListener;
import com.nd.net.netengine.MessageHandler.OnProcessErrorListener;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.ThirdAccountTypeInfo;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.LogDebug;

import java.util.HashMap;

/**
 * 绑定第三方账号
 */
public class Bind3rdAccountAct extends BaseAct<ThirdAccountTypeInfo> {
	private MessageHandler messageHandler;// 定义网络引擎消息监听类，用于监听网络状态
	private String mThirdPlatformType;// 第三方接入平台标识
	private String mOAuthParams;// 第三方接入平台OAuth授权码
	private String mOAuthVersion;// oauth版本号
	private HttpResponse response;
	/**
	 * Passed to AddressActUtil.getUrlByAct to pick the server address and to HttpRequest when
	 * building the body; the login and verify classes use 41 and 43.
	 */
	private short ACT = 42;// 请求码
	/**
	 * Holds the id of the latest posted request; every listener compares against it, so callbacks
	 * carrying any other id are dropped.
	 */
	private int reqData;// 请求标识
	/**
	 * An entry is added in reqData() and removed in closeHTTP, so at most the current request's
	 * buffer is normally kept.
	 */
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();// Http网络引擎与回复的消息数据映射表

	public Bind3rdAccountAct() {
		super();
	}

	/** 请求绑定第三方账号，listener监听绑定结果 */
	public int req(String thirdPlatformType, String thirdtoken, Context ctx,
			CallbackListener<ThirdAccountTypeInfo> listener) {
		mThirdPlatformType = thirdPlatformType;
		mOAuthParams = thirdtoken;
		// The version is fixed at "2", so setReqParam always sends OAuthVersion.
		mOAuthVersion = "2";
		this.ctx = ctx;
		callbackListener = listener;
		// Must run before reqData(), because the handler it builds is handed to the engine with
		// the request.
		netListener();
		LogDebug.d(TAG, "begin request data!", ctx);// 打印日志
		return reqData();// 根据ACT获取服务器地址并发送请求
	}

	// 注册网络引擎的回调监听
	private void netListener() {
		messageHandler = new MessageHandler();// 定义Http网络引擎消息监听类
		messageHandler
				.setOnProcessCompleteListener(new OnProcessCompleteListener() {
					@Override
					public void onProcessComplete(int requestID,
							int CompleteFlag) {
						if (requestID == reqData) {
							responseHttp(requestID);// 处理返回数据
						}
					}
				});
		messageHandler
				.setOnBuildConnectListener(new OnBuildConnectListener() {
					@Override
					public void onBuildConnect(int requestID,
							int BuildConnectFlag) {
						// Only a non-zero flag counts as a failure, and only for the current
						// request id.
						if (BuildConnectFlag != 0) {
							if (requestID == reqData) {
								closeHTTP();
								// response is assigned only in responseHttp, so on a first request
								// this callback passes null.
								callBack(response, -2, null);// 因网络错误请求失败
							}
						}
					}
				});
		messageHandler.setOnProcessErrorListener(new OnProcessErrorListener() {
			@Override
			public void onProcessError(int requestID, int ErrorFlag,
					Exception error) {
				if (requestID == reqData && ErrorFlag != 0) {
					closeHTTP();
					callBack(response, -2, null);// 因网络错误请求失败
				}
			}
		});
	}

	// 处理服务器返回的数据
	private void responseHttp(int requestID) {
		BufferData bufferData = hashMap.get(requestID);// 从网络引擎与收到的数据映射表中获取数据
		// The buffer is fetched before closeHTTP removes its map entry; swapping these two steps
		// would lose the reply.
		closeHTTP();// 关闭网络引擎，清除数据映射表
		if (bufferData.getByteBuffer() == null) {
			callBack(response, -3, null);// 因返回数据为空请求失败
		} else if (bufferData.getByteBuffer().length == 0) {
			callBack(response, -3, null);// 因返回数据为空请求失败
		} else {
			response = new HttpResponse(bufferData.getByteBuffer());
			// A reply is rejected when isValid() returns false.
			if (!response.isValid()) {
				LogDebug.e(TAG, "Invalid data!", ctx);
				callBack(response, -3, null);// 因返回数据无效请求失败
			} else {
				ThirdAccountTypeInfo data = null;
				// The server code is passed to the listener unchanged: 0 carries the bind info, 2
				// also clears login state, and any other code arrives with null data.
				int detailerror = response.getErrorCode();
				switch (detailerror) {
				case 0:
					LogDebug.d(TAG, "success request data!", ctx);
					data = saveResponse();
					break;
				case 2:
					LogDebug.e(TAG, "this error code is "+detailerror, ctx);
					// Clears the shared login flag and session id so that other code sees the user
					// as logged out.
					ConstantParam.isLogin = false;
					ConstantParam.sessionId = null;
					break;
				default:
					LogDebug.e(TAG, "this error code is "+detailerror, ctx);
					break;
				}
				callBack(response, detailerror, data);
			}
		}
	}

	/** 保存绑定第三方账号的信息 */
	private ThirdAccountTypeInfo saveResponse() {
		// A missing ThirdPlatformId becomes an empty string, which is still stored and returned.
		String thirdPlatformId = response.getResponseJSONObject().optString("ThirdPlatformId", "");
		
		Pool3rd.add(ctx,"" + mThirdPlatformType, thirdPlatformId);
		
		// mThirdPlatformType must be a decimal integer string, e.g. "3" gives type 3; a
		// non-numeric type throws after the id has already been stored.
		return new ThirdAccountTypeInfo(Integer.parseInt(mThirdPlatformType), thirdPlatformId, true);
	}

	// 关闭http网络引擎
	private void closeHTTP() {
		try {
			// Failures while cancelling are only printed, so callers go on to report their result.
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData,
					messageHandler);// 取消网络传输
			hashMap.remove(reqData);// 清除数据映射表
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据ACT获取服务器地址并发送请求
	private int reqData() {
		BufferData buffer = new BufferData();// 申请数据缓存空间对象
		CNetHttpTransfer netHttpTransfer = CNetHttpTransfer.getInstance();// 获取网络引擎对象
		// The engine fills buffer with the reply and returns the id that the listeners will later
		// match.
		reqData = netHttpTransfer.netPostGetData(AddressActUtil.getInstance()
				.getUrlByAct(ACT, Constant.url), setReqData(), buffer, null,
				messageHandler, ctx);
		hashMap.put(reqData, buffer);// 将请求标识与请求数据缓存对象压入映射表
		return reqData;
	}

	// 返回http请求的byte[]数据
	private byte[] setReqData() {
		HttpRequest httpReq = new HttpRequest((byte) 0, ACT, ctx);
		return httpReq.getHttpRequestData(setReqParam());
	}

	// 设置请求参数
	private HashMap<String, String> setReqParam() {
		LogDebug.d("TAG", "Set request parameters!", ctx);
		HashMap<String, String> params = new HashMap<String, String>();// 创建Hash表
		params.put("ThirdPlatformType", mThirdPlatformType);// ThirdPlatformType：第三方接入平台标识
		params.put("OAuthParams", mOAuthParams);// OAuthParams:第三方接入平台OAuth授权码
		// Always true after req(), since req sets the version to "2".
		if (mOAuthVersion != null) {
			params.put("OAuthVersion", mOAuthVersion);// OAuthVersion:第三方接入平台OAuth版本
		}
		return params;
	}
}
