/*
 * Logs a user in over HTTP, using a phone number and either a password or a saved auto-login sign.
 * req stores the credentials and context, builds listeners on a new MessageHandler, and posts a
 * request whose id and buffer are kept in reqData and hashMap. On completion, responseHttp closes
 * the transfer and parses the body. For server code 0, saveResponse reads a ResultCode, and when
 * that is 0 it fills ConstantParam with the account, adds it to AccountPool and saves login
 * preferences. Codes 2002, 2003 and 2006 remove the account from AccountPool, and the final code
 * goes to callBack.
 */
package com.sdk.commplatform.act;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.GuestLoginUtil;
import com.sdk.commplatform.util.LogDebug;
import com.sdk.commplatform.util.LoginAccountPreferences;
import com.sdk.commplatform.util.Util;

import java.util.HashMap;

/**
 * 这个类中包含如下功能： 1、请求获取数据、关闭网络连接 2、封装请求数据 3、解析请求的数据 4、保存各个必须的参数
 */
public class LoginAct extends BaseAct {

	private MessageHandler messageHandler;
	private int reqData;
	private HttpResponse response;
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	/**
	 * Set by saveResponse when IsOwner is "1"; it decides whether a successful login posts to
	 * uploadHandle or calls getFriendRelationInfo.
	 */
	private boolean isNeedUploadContact = false;
	private String userName, password;
	private boolean autoLogin, isRemeberPassword;

	// 用于联系人上传的Handler
	private Handler uploadHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			uploadContact();
		}

	};

	// 发起请求
	public int req(String userName, String password, boolean autoLogin,
			boolean isRemeberPassword, Context ctx,
			CallbackListener callbackListener) {
		this.userName = userName;
		this.password = password;
		this.autoLogin = autoLogin;
		this.isRemeberPassword = isRemeberPassword;
		this.ctx = ctx;
		this.callbackListener = callbackListener;
		netListener();
		LogDebug.d(TAG, "begin request data!", ctx);
		// Returns the engine's request id for the posted login.
		return reqData();
	}

	// 网络引擎侦听器
	private void netListener() {
		messageHandler = new MessageHandler();
		messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {

			@Override
			public void onProcessComplete(int request, int response) {
				if (request == reqData) {
					responseHttp(request);
				}
			}
		});

		messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {

			@Override
			public void onBuildConnect(int request, int error) {
				if (error != 0) {
					if (request == reqData) {
						closeHTTP();
						callBack(response, -2, null);
					}
				}
			}
		});

		messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {

			@Override
			public void onProcessError(int arg0, int arg1, Exception arg2) {
				if (arg0 == reqData) {
					// 代表需要提示网络异常
					if (arg1 != 0) {
						closeHTTP();
						callBack(response, -2, null);
					}
				}
			}
		});

	}

	// 解析Response的输入流
	private void responseHttp(int request) {
		BufferData bufferData = hashMap.get(request);
		// Closing before parsing is safe because the buffer is already held in a local variable.
		closeHTTP();
		if (bufferData.getByteBuffer() == null
				|| bufferData.getByteBuffer().length == 0) {
			callBack(response, -3, null);
		} else {
			response = new HttpResponse(bufferData.getByteBuffer());
			if (!response.isValid()) {
				LogDebug.e(TAG, "Invalid data!", ctx);
				callBack(response, -3, null);
			} else {
				int code = response.getErrorCode();
				// Runs for every valid response, before any branch reads or sets fields.
				ConstantParam.reset();
				switch (code) {
				case 0: {
					LogDebug.d(TAG, "success request data!", ctx);
					int resultCode = saveResponse();
					// A nonzero ResultCode replaces the server code. For example, ResultCode
					// "2003" deletes the account with flag false, clears preferences, and the
					// callback gets 2003.
					if (resultCode != 0) {
						if (resultCode == 2002
								|| resultCode == 2003
								|| resultCode == 2006) {
							// The third argument is true only for 2002.
							AccountPool
									.delete(ctx, userName,
											resultCode == 2002);
						}
						LoginAccountPreferences.clear(ctx);
						code = resultCode;
					} else {
						if (isNeedUploadContact) {
							uploadHandle.sendEmptyMessage(0);
						} else {
							getFriendRelationInfo();
						}
					}
				}
					break;
				case 2:
					LogDebug.e(TAG, "this error code is " + code, ctx);
					ConstantParam.isLogin = false;
					break;
				default:
					LogDebug.e(TAG, "this error code is " + code, ctx);
					// For unlisted server codes, saved preferences are cleared only when this was
					// an auto-login attempt.
					if (autoLogin) {
						LoginAccountPreferences.clear(ctx);
					}
					break;
				}
				// Checks both server codes and ResultCode values copied into code, so codes from
				// ResultCode pass through this deletion as well as the one above.
				if (code == 2002
						|| code == 2003
						|| code == 2006) {
					AccountPool
							.delete(ctx, userName,
									code == 2002);
				}
				callBack(response, code, null);
			}
		}
	}

	// 保存响应参数
	private int saveResponse() {
		int result = 0;
		// An absent ResultCode counts as 0. A present but non-numeric one becomes 2001, so "abc"
		// gives 2001 and "0" gives 0.
		String resultCodeStr = response.getValueByParam("ResultCode");
		if (resultCodeStr != null) {
			result = 2001;
			try {
				result = Integer.parseInt(resultCodeStr);
			} catch (Exception e) {
			}
		}
		if (result == 0) {
			ConstantParam.uin = response.getValueByParam(Util.byteDecode("AA9691"));
			ConstantParam.userName = response
					.getValueByParam(Util.byteDecode("AA8C9A8DB19E929A"));
			ConstantParam.nickName = response
					.getValueByParam(Util.byteDecode("B1969C94B19E929A"));
			ConstantParam.payUserName = response
					.getValueByParam(Util.byteDecode("AF9E86AA8C9A8DB19E929A"));
			ConstantParam.phoneNum = response
					.getValueByParam(Util.byteDecode("AF9790919AB18A92"));
			ConstantParam.lastUploadContactTime = response
					.getValueByParam(Util.byteDecode("B39E8C8BAA8F93909E9BBC90918B9E9C8BAB96929A"));// 获取上次通讯录时间
			ConstantParam.autoLoginSign = response
					.getValueByParam(Util.byteDecode("BE8A8B90B390989691AC969891"));
			String maxUserCount = response
					.getValueByParam(Util.byteDecode("B29E87AA8C9A8DBC908A918B"));
			if (maxUserCount != null && !maxUserCount.trim().equals("".trim())) {
				// A blank or absent value leaves maxUserCount as it is; a non-blank, non-numeric
				// value makes Integer.valueOf throw.
				ConstantParam.maxUserCount = Integer.valueOf(maxUserCount);
			}
			ConstantParam.sessionId = response
					.getValueByParam(Util.byteDecode("AC9A8C8C969091B69B"));
			ConstantParam.checkSum = response
					.getValueByParam("CheckSum");
			ConstantParam.hasBind91 = true;
			ConstantParam.isLogin = true;
			String isDebug = response.getValueByParam("IsDebug");
			// Only the exact value "1", after trimming, turns debug on.
			if (isDebug != null && isDebug.trim().equals("1")) {
				ConstantParam.isDebug = true;
			} else {
				ConstantParam.isDebug = false;
			}
			/**
			 * 需要将账号信息保存至账号池
			 */
			AccountPool.add(ctx, ConstantParam.userName,
					ConstantParam.autoLoginSign);
			// savePreferences reads ConstantParam.userName and autoLoginSign, so it must follow
			// their assignment.
			savePreferences();
			// 当返回参数为IsOwner:1是代表要上传通讯录
			String isowner = response.getValueByParam("IsOwner");
			if (null != isowner && isowner.equals("1")) {
				isNeedUploadContact = true;
			}

			ConstantParam.isGuestLogin = false;
			GuestLoginUtil.deleteGuestUin(ctx);
		}
		return result;
	}

	// 保存SharedPreferences中的参数，包括：免登陆和记住密码
	private void savePreferences() {
		LoginAccountPreferences.setIsSavePassword(ctx, isRemeberPassword);
		// Auto-login is saved as true after every successful login, whatever the autoLogin
		// argument; the remember-password choice is stored as given.
		LoginAccountPreferences.setIsAutoLogin(ctx, true);
		LoginAccountPreferences.setUserName(ctx, ConstantParam.userName);
		LoginAccountPreferences.setAutoLoginSign(ctx,
				ConstantParam.autoLoginSign);
		// 设置imsi信息
		LoginAccountPreferences.setSIMNum(ctx,
				Util.getSimCardIMSI(ctx));
		// Runs after all the setters so that their values are included in the saved preferences.
		LoginAccountPreferences.saveGlobalPreference(ctx);

		// 创建免登陆标志文件
		CommplatformSdk.getInstance().setAutoLoginFlagFile(ctx);
	}

	/**
	 * Reached only through uploadHandle, after a successful login whose IsOwner value was "1".
	 */
	private void uploadContact() {
		CallbackListener cbMobile = new CallbackListener() {

			@Override
			public void callback(int errorCode, Object obj) {
				getFriendRelationInfo();
			}
		};
	}

	private void getFriendRelationInfo() {
	}

	// 关闭网络引擎
	private void closeHTTP() {
		try {
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData,
					messageHandler);
			// The id in reqData is kept after the cancel.
			hashMap.remove(reqData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 网络引擎请求
	private int reqData() {
		BufferData bufferData = new BufferData();
		// Uses address act 2, where the setup request in InitTransportAisleAct uses 1.
		reqData = CNetHttpTransfer.getInstance().netPostGetData(
				AddressActUtil.getInstance().getUrlByAct(2,
						Constant.url), setReqData(), bufferData, null,
				messageHandler, ctx);
		hashMap.put(reqData, bufferData);
		return reqData;
	}

	// 获取到请求的数据(BYTE(byte[]))
	private byte[] setReqData() {
		HttpRequest httpRequestHead = new HttpRequest(
				(byte) 2, (short) 2, ctx);
		return httpRequestHead.getHttpRequestData(setReqParam());
	}

	// 请求的参数
	private HashMap<String, String> setReqParam() {
		LogDebug.d("TAG", "Set request parameters!", ctx);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("PhoneNo", userName);
		hashMap.put("Password", password);
		// 设置autoLogin
		String autoPasswordSign = LoginAccountPreferences
				.getAutoLoginSign(ctx);
		// When the stored auto-login sign equals the given password, that sign is sent with
		// AutoLogin "1". Otherwise AutoLogin is sent only when autoLogin is true, and is absent
		// from the map when it is false.
		if (autoPasswordSign != null
				&& autoPasswordSign.equals(password)) {
			hashMap.put("Password", autoPasswordSign);
			hashMap.put("AutoLogin", "1");
		} else if (autoLogin) {
			hashMap.put("Password", password);
			hashMap.put("AutoLogin", "1");
		} else {
			hashMap.put("Password", password);
		}
		return hashMap;
	}

}
