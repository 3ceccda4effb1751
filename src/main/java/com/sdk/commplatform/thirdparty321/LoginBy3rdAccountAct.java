/*
 * Logs in with a third-party account token and fills the shared ConstantParam session state from
 * the reply. req stores the platform type and token, registers a new MessageHandler and posts
 * request 41; the engine id is kept in reqData and mapped to its reply buffer. Network failures
 * report -2, and empty or invalid replies report -3. A valid reply first triggers
 * ConstantParam.reset(). With error code 0, saveResponse copies the session fields, records the
 * account in AccountPool, Pool3rd and preferences, and invokes the callback itself, after which
 * responseHttp reports only non-zero codes, so the listener hears once per reply.
 */
package com.sdk.commplatform.thirdparty321;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.nd.net.netengine.MessageHandler.OnBuildConnectListener;
import com.nd.net.netengine.MessageHandler.OnProcessCompleteListener;
import com.nd.net.netengine.MessageHandler.OnProcessErrorListener;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.ThirdAccountTypeInfo;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.LogDebug;
import com.sdk.commplatform.util.LoginAccountPreferences;
import com.sdk.commplatform.util.Util;
import com.sdk.commplatform.util.UtilChannelId;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 第三方账号登录
 */
public class LoginBy3rdAccountAct extends BaseAct<ThirdAccountTypeInfo> {
	private MessageHandler messageHandler;// 定义网络引擎消息监听类，用于监听网络状态
	private String mThirdPlatformType;
	private String mOAuthParams;
	private HttpResponse response;
	private short ACT = 41;// 请求码
	private int reqData;// 请求标识
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();// Http网络引擎与回复的消息数据映射表
	/**
	 * Set by saveResponse when the reply's IsOwner is "1", and never set back to false; after a
	 * successful login it chooses between uploadHandle and getFriendRelationInfo.
	 */
	private boolean isNeedUploadContact = false;

	/**
	 * Built with the creating thread's Looper, so a message sent here runs uploadContact on that
	 * thread rather than inside the network callback.
	 */
	private Handler uploadHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			uploadContact();
		}
	};

	public int req(String thirdPlatformType, String thirdtoken, Context ctx,
			CallbackListener<ThirdAccountTypeInfo> listener) {
		mThirdPlatformType = thirdPlatformType;
		mOAuthParams = thirdtoken;
		this.ctx = ctx;
		callbackListener = listener;
		// Must run before reqData(), because the handler it creates is passed to the engine with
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
						// Completion events for any other request id are ignored.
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
						// Only a non-zero flag on the current request id ends it as a network
						// failure (-2).
						if (BuildConnectFlag != 0) {
							if (requestID == reqData) {
								closeHTTP();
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
		// The buffer must be read before closeHTTP drops its map entry.
		closeHTTP();// 关闭网络引擎，清除数据映射表
		if (bufferData.getByteBuffer() == null) {
			callBack(response, -3, null);// 因返回数据为空请求失败
		} else if (bufferData.getByteBuffer().length == 0) {
			callBack(response, -3, null);// 因返回数据为空请求失败
		} else {
			response = new HttpResponse(bufferData.getByteBuffer());
			if (!response.isValid()) {
				LogDebug.e(TAG, "Invalid data!", ctx);
				callBack(response, -3, null);// 因返回数据无效请求失败
			} else {
				int detailerror = response.getErrorCode();
				// Called for every valid reply whatever its code, before saveResponse reads the
				// state back as fallback values.
				ConstantParam.reset();
				switch (detailerror) {
				case 0:
					LogDebug.d(TAG, "success request data!", ctx);
					// detailerror now holds saveResponse's result: 0 means the listener has
					// already been called with the account info, and a non-zero ResultCode is
					// reported by the check below.
					detailerror = saveResponse();
					if (detailerror == 0) {
						if (isNeedUploadContact) {
							uploadHandle.sendEmptyMessage(0);
						} else {
							getFriendRelationInfo();
						}
					}
					break;

				case 2:// 未登录
					LogDebug.e(TAG, "this error code is "+detailerror, ctx);
					ConstantParam.isLogin = false;
					ConstantParam.sessionId = null;
					break;
				default:
					LogDebug.e(TAG, "this error code is "+detailerror, ctx);
					break;
				}
				// Skipped for 0 because saveResponse has already called back; for example, a
				// ResultCode of 7 reaches the listener here with null data.
				if (detailerror != 0) {
					callBack(response, detailerror, null);
				}
			}
		}
	}

	/** 保存登录结果至本地 */
	private int saveResponse() {
		int resultCode = 0;
		// ResultCode is optional: when absent the result stays 0, when present but not an integer
		// it stays 2001; e.g. "0" gives 0, "12" gives 12, "abc" gives 2001.
		String responseResultCode = response.getValueByParam("ResultCode");
		if (responseResultCode != null) {
			resultCode = 2001;
			try {
				resultCode = Integer.parseInt(responseResultCode);
			} catch (Exception e) {
			}
		}
		if (resultCode == 0) {
			boolean hadUin = false;
			// Records whether a uin existed before this reply is applied; this decides below
			// whether autoLoginSign is kept.
			if(TextUtils.isEmpty(ConstantParam.uin)){
				hadUin = false;
			}else{
				hadUin = true;
			}
			//region 保存ConstantParam的内容
			JSONObject jsonObject = response.getResponseJSONObject();

			// Each optString keeps the current value when the key is missing, so only fields
			// present in the reply overwrite the shared state.
			ConstantParam.sessionId = jsonObject.optString("SessionId", ConstantParam.sessionId);
			ConstantParam.uin = jsonObject.optString("Uin", ConstantParam.uin);
			ConstantParam.userName = jsonObject.optString("UserName", ConstantParam.userName);
			ConstantParam.nickName = jsonObject.optString("NickName", ConstantParam.nickName);
			ConstantParam.payUserName = jsonObject.optString("PayUserName", ConstantParam.payUserName);
			ConstantParam.phoneNum = jsonObject.optString("PhoneNum", ConstantParam.phoneNum);
			ConstantParam.lastUploadContactTime = jsonObject.optString("LastUploadContactTime",
					ConstantParam.lastUploadContactTime);
			// The auto-login sign survives only when a uin was already set; otherwise it is
			// cleared to "".
			ConstantParam.autoLoginSign = hadUin?ConstantParam.autoLoginSign:"";

			String countString = response.getValueByParam("MaxUserCount");
			// A missing or blank MaxUserCount leaves maxUserCount unchanged; a non-numeric value
			// makes Integer.valueOf throw NumberFormatException.
			if (null != countString && !countString.trim().equals("".trim())) {
				ConstantParam.maxUserCount = Integer.valueOf(countString);
			}

			ConstantParam.checkSum = response.getValueByParam("CheckSum");

			String hasSetPassword = response.getValueByParam("HasSetPassword");
			// A missing HasSetPassword counts as true; otherwise only a trimmed "1" counts, e.g. "
			// 1 " gives true and "0" gives false.
			ConstantParam.hasSetPassword = null == hasSetPassword ? true
					: hasSetPassword.trim().equals("1");

			// hasBind91 is set to true unconditionally, so isLogin is true from here on and
			// savePreferences always runs.
			ConstantParam.hasBind91 = true;

			ConstantParam.isLogin = ConstantParam.hasBind91;
			//endregion

			AccountPool.add(ctx, ConstantParam.userName, "");//保存到常用账号列表中
			if (ConstantParam.isLogin) {
				savePreferences();
			}
			
			String thirdPlatformId = jsonObject.optString("ThirdPlatformId", "");
			Pool3rd.add(ctx,"" + mThirdPlatformType, thirdPlatformId);
			
			String needUploadContact = response
					.getValueByParam("IsOwner");
			if (needUploadContact != null
					&& needUploadContact.equals("1")) {
				isNeedUploadContact = true;
			}
			
			// Success is reported here with code 0; the platform type must parse as an integer or
			// this line throws before any callback.
			callBack(response,resultCode, new ThirdAccountTypeInfo(Integer.parseInt(mThirdPlatformType), thirdPlatformId, true));
			// Returning 0 tells responseHttp not to call back a second time.
			resultCode=0;
		}
		return resultCode;
	}

	private void uploadContact() {
	}

	private void savePreferences() {
		// Turns off saved-password and auto-login, stores the user name and the SIM IMSI, blanks
		// the sign, then saveGlobalPreference writes them out.
		LoginAccountPreferences.setIsSavePassword(ctx, false);
		LoginAccountPreferences.setIsAutoLogin(ctx, false);

		LoginAccountPreferences.setUserName(ctx,
				ConstantParam.userName);
		LoginAccountPreferences.setAutoLoginSign(ctx, "");
		LoginAccountPreferences.setSIMNum(ctx,
				Util.getSimCardIMSI(ctx));
		LoginAccountPreferences.saveGlobalPreference(ctx);
	}

	private void getFriendRelationInfo() {
	}

	// 关闭http网络引擎
	private void closeHTTP() {
		try {
			// Errors while cancelling are only printed, so the caller still reports its result.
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
		// The engine fills buffer with the reply and returns the id that the listeners match
		// against.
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
		params.put("OAuthParams", mOAuthParams);
		// OAuth version is fixed at "2" and a ChannelId is read from UtilChannelId on each login.
		params.put("OAuthVersion", "2");
		params.put("ChannelId", UtilChannelId.readXMLs(ctx));// 渠道ID
		return params;
	}
}
