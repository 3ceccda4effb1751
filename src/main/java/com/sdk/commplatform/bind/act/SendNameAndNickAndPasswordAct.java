/*
 * Sends a user name, password and nickname to the server under act 5 and, when the server accepts
 * them, turns the reply into the signed-in state. req stores the inputs, wires a fresh
 * MessageHandler through netListener and then posts through reqData, which keeps a BufferData
 * under the returned task id. Handler events for that id reach responseHttp or the failure
 * listeners, and each of these cancels the transfer and drops the buffer before reporting a code
 * through callBack. On a zero server code, saveResponse copies the reply into the static
 * ConstantParam fields, records the account and rewrites the saved login preferences.
 */
package com.sdk.commplatform.bind.act;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.inner.entry.BindStatusInfo;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.GuestLoginUtil;
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;
import com.sdk.commplatform.util.LoginAccountPreferences;
import com.sdk.commplatform.util.Util;

import java.util.HashMap;

public class SendNameAndNickAndPasswordAct extends BaseAct{
	private final short ACT = 5;
	/**
	 * Buffer of each posted transfer, keyed by the task id netPostGetData returned; closeHTTP
	 * removes the entry.
	 */
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	private MessageHandler messageHandler;
	/** 网络连接成功的编号 */
	private int reqData;
	/**
	 * Last parsed reply; callBack receives it on failure paths too, where it is still null unless
	 * an earlier reply on this instance was parsed.
	 */
	private HttpResponse response;
	
	private String UserName;
	private String Password;
	private String NickName;
	/**
	 * Set to true by saveResponse when the reply carries IsOwner equal to "1"; nothing on this
	 * instance sets it back to false.
	 */
	private boolean isNeedUploadContact = false;
	
	/**
	 * The inputs are stored and the request sent only when isAuthorize(ACT) returns true;
	 * otherwise the method returns without sending or calling back. netListener must run before
	 * reqData because the handler it creates is passed to the transfer.
	 */
	public void req(String UserName, String password, String nickname, Context ctx, CallbackListener<BindStatusInfo> callbackListener) {
		if (isAuthorize(ACT)) {
			this.UserName = UserName;
			this.Password = password;
			this.NickName = nickname;
			this.ctx = ctx;
			this.callbackListener = callbackListener;
			netListener();
			LogDebug.d(TAG, "begin request data!", ctx);
			reqData();
		}
	}
	
	/**
	 * Each call replaces the handler; the task id checks below drop events that belong to any
	 * other transfer.
	 */
	private void netListener() {
		messageHandler = new MessageHandler();
		messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {

			@Override
			public void onProcessComplete(int taskId, int statusCode) {
				if(taskId == reqData) {
					responseHttp(taskId);
				}
			}
		});
		
		messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
			
			@Override
			public void onBuildConnect(int taskId, int connectId) {
				// A non-zero connectId is handled as a failed connection and reported as -2.
				if (connectId != 0 && taskId == reqData) {
					closeHTTP();
					callBack(response, -2, null);
				}
			}
		});
		
		messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
			
			@Override
			public void onProcessError(int taskId, int errorCode, Exception exception) {
				// Only a non-zero error code counts; the transfer is cancelled and its buffer
				// dropped before the -2 report.
				if (taskId == reqData && errorCode != 0) {
					closeHTTP();
					callBack(response, -2, null);
				}
			}
		});
	}
	
	private void responseHttp(int taskId) {
		
		// The buffer must be read before closeHTTP, which removes this entry from hashMap.
		BufferData data = hashMap.get(taskId);
		
		closeHTTP();
		
		// A missing or empty body and a body that HttpResponse marks invalid both end with -3.
		if (null == data.getByteBuffer() || data.getByteBuffer().length == 0) {
			callBack(response, -3, null);
		} else {
			response = new HttpResponse(data.getByteBuffer());
			
			if (!response.isValid()) {
				LogDebug.e(TAG, "Invalid data!", ctx);
				callBack(response, -3, null);
			} else {
				int result = response.getErrorCode();
				switch(result) {
				// Code 2 clears the global login flag and session id before the code is passed on.
				case 2:
					LogDebug.e(TAG, "this error code is "+result, ctx);
					ConstantParam.isLogin = false;
					ConstantParam.sessionId = null;
					break;
				case 0:
					LogDebug.d(TAG, "success request data!", ctx);
					// A non-zero code from saveResponse replaces the zero, so a reply with
					// ResultCode "7" makes the listener receive 7 instead of 0.
					int tempResult = saveResponse();
					if (tempResult != 0) {
						result = tempResult;
					}
					break;
				default:
					LogDebug.e(TAG, "this error code is "+result, ctx);
					break;
				}
				callBack(response, result, null);
			}
		}
	}
	
	/**
	 * Returns 0 after applying the reply, or the failing code before any global state is written.
	 * An absent ResultCode counts as 0, and one that does not parse, such as "abc", becomes 3001.
	 */
	private int saveResponse() {
		int errorCode = 0;
		
		String resultCode = response.getValueByParam("ResultCode");
		if (resultCode != null) {
			try {
				errorCode = Integer.parseInt(resultCode);
			} catch (Exception e) {
				errorCode = 3001;
			}
		}
		
		if (errorCode != 0) {
			return errorCode;
		}
		
		// These copies must come before AccountPool.add and savePreferences, which read userName
		// and autoLoginSign back from ConstantParam.
		ConstantParam.uin = response.getValueByParam(Util.byteDecode("AA9691"));
		ConstantParam.userName = response.getValueByParam(Util.byteDecode("AA8C9A8DB19E929A"));
		ConstantParam.nickName = response.getValueByParam(Util.byteDecode("B1969C94B19E929A"));
		ConstantParam.payUserName = response.getValueByParam(Util.byteDecode("AF9E86AA8C9A8DB19E929A"));
		ConstantParam.lastUploadContactTime = response.getValueByParam(Util.byteDecode("B39E8C8BAA8F93909E9BBC90918B9E9C8BAB96929A"));
		ConstantParam.autoLoginSign = response.getValueByParam(Util.byteDecode("BE8A8B90B390989691AC969891"));
		ConstantParam.sessionId = response.getValueByParam(Util.byteDecode("AC9A8C8C969091B69B"));
		ConstantParam.checkSum = response.getValueByParam(Util.byteDecode("BC979A9C94AC8A92"));
		String maxUserCount = response.getValueByParam("MaxUserCount");
		// A missing or blank MaxUserCount leaves the previous maxUserCount in place.
		if (maxUserCount != null && !maxUserCount.trim().equals("".trim())) {
			ConstantParam.maxUserCount = Integer.valueOf(maxUserCount);
		}
		ConstantParam.isLogin = true;
		
		//将帐号记录数据库
		AccountPool.add(ctx, ConstantParam.userName, ConstantParam.autoLoginSign);
		
		//保存本地
		savePreferences();
		
		// 此处是登陆成功后，是否需要上传通信录
		String IsOwner = response.getValueByParam("IsOwner");
		if ((null != IsOwner) && IsOwner.equals("1")) {
			isNeedUploadContact = true;
		}
		
		// 清空游客登录标签
		ConstantParam.isGuestLogin = false;
		GuestLoginUtil.deleteGuestUin(ctx);
		
		return 0;
	}
	
	/**
	 * Turns on saved password and auto-login, stores the user name, login sign and SIM IMSI, then
	 * calls saveGlobalPreference after all the setters.
	 */
	private void savePreferences() {
		LoginAccountPreferences.setIsSavePassword(ctx, true);
		LoginAccountPreferences.setIsAutoLogin(ctx, true);
		LoginAccountPreferences.setUserName(ctx, ConstantParam.userName);
		LoginAccountPreferences.setAutoLoginSign(ctx, ConstantParam.autoLoginSign);
		LoginAccountPreferences.setSIMNum(ctx, Util.getSimCardIMSI(ctx));
		LoginAccountPreferences.saveGlobalPreference(ctx);
	}
	
	@SuppressWarnings("unused")
	private void uploadContact() {
		CallbackListener<Object> uploadListener = new CallbackListener<Object>() {

			@Override
			public void callback(int what, Object object) {
				getFriendRelationInfo();
			}
		};
	}
	
	@SuppressWarnings("unused")
	private void getFriendRelationInfo() {
	}
	
	/**
	 * Cancels the current transfer and forgets its buffer; any exception is printed and swallowed,
	 * so the caller still goes on to callBack.
	 */
	private void closeHTTP() {
		try {
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData, messageHandler);
			hashMap.remove(reqData);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the URL for ACT from Constant.url, encodes the body and posts it; the returned task
	 * id is the one every listener compares against.
	 */
	private int reqData() {
		BufferData bufferData = new BufferData();
		reqData = CNetHttpTransfer.getInstance().netPostGetData(AddressActUtil.getInstance().getUrlByAct(ACT, Constant.url), setReqData(), bufferData,
				null, messageHandler, ctx);
		hashMap.put(reqData, bufferData);
		return reqData;
	}
	
	private byte[] setReqData() {
		HttpRequest httpRequest = new HttpRequest((byte) 2, ACT, ctx);
		return httpRequest.getHttpRequestData(setReqParam());
	}
	
	/**
	 * Keys are sent exactly as spelled here, with the three values req stored.
	 */
	private HashMap<String, String> setReqParam() {

		LogDebug.d("TAG", "Set request parameters!", ctx);
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("UserName", UserName);
		param.putParam("Password", Password);
		param.putParam("NickName", NickName);
		
		return param;
	}
}
