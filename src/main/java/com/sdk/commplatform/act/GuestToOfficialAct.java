/*
 * Turns the current guest account into a regular account from a user name, password, prompt
 * question and answer, verify code and nickname. On success it switches the stored login to that
 * account. req stores the inputs, netListener registers listeners filtered by the session id, and
 * reqData posts the body. A server error code of 0 is checked again by saveResponse, which reads
 * an inner ResultCode. Only when that is also 0 does it fill ConstantParam, rewrite the login
 * preferences, add the account to AccountPool and delete the guest id. Otherwise the inner code
 * replaces the code given to the callback.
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
import com.sdk.commplatform.util.GuestLoginUtil;
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;
import com.sdk.commplatform.util.LoginAccountPreferences;

import java.util.HashMap;

/**
 * 游戏玩家 访客转正式账号
 */
public class GuestToOfficialAct extends BaseAct {

	/**
	 * Act number for the URL lookup and the request header.
	 */
	private final short ACT = 91;// ACT
	private MessageHandler messageHandler;
	private int reqData;// 请求的会话id
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();// 响应buffer

	private HttpResponse response;

	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * 提示问题
	 */
	private String PromptQuestion;
	/**
	 * 提示答案
	 */
	private String PromptAnswer;
	/**
	 * 验证码
	 */
	private String VerifyCode;
	/**
	 * 玩家游戏昵称
	 */
	private String NickName;

	private boolean isNeedUploadContact = false;

	/**
	 * Returns the engine's session id; the result comes later through callbackListener, always
	 * with null data.
	 */
	public int req(String userName, String password, String PromptQuestion,
			String PromptAnswer, String VerifyCode, String NickName,
			Context ctx, CallbackListener callbackListener) {
		this.userName = userName;
		this.password = password;
		this.PromptQuestion = PromptQuestion;
		this.PromptAnswer = PromptAnswer;
		this.VerifyCode = VerifyCode;
		this.NickName = NickName;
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
				// Only a nonzero wParam for this session is reported, as -2.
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
						// Error events with wParam 0 or another session id produce no callback.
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
		// Cancels the transfer and drops the buffer entry before parsing.
		closeHTTP();
		// A missing, empty or invalid body is reported as -3 and saveResponse never runs.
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
					// A nonzero inner ResultCode replaces the outer 0. For example, ResultCode "5"
					// makes the callback receive 5, and the stored login is left untouched.
					int resultCode = saveResponse();
					if (resultCode != 0) {
						error = resultCode;
					}
					callBack(response, error, null);
					break;
				// Code 2 clears both the login flag and the session id.
				case 2:
					LogDebug.e(TAG, "this error code is " + error, ctx);
					ConstantParam.isLogin = false;
					ConstantParam.sessionId = null;
					callBack(response, error, null);
					break;
				default:
					LogDebug.e(TAG, "this error code is " + error, ctx);
					callBack(response, error, null);
				}
			}
		}
	}

	/**
	 * 保存响应内容
	 */
	private int saveResponse() {
		// A missing ResultCode counts as 0. A present one is parsed, so "0" gives 0 and "abc"
		// falls back to 3001, which then skips the block below.
		int resultCode = 0;
		// 解析响应码
		String code = response.getValueByParam("ResultCode");
		if (code != null) {
			resultCode = 3001;
			try {
				resultCode = Integer.parseInt(code);
			} catch (Exception ex) {
			}
		}
		// 解析内容
		if (0 == resultCode) {
			// The new account's identity, pay name, contact time, sign and checksum replace the
			// guest values in ConstantParam.
			ConstantParam.uin = response.getValueByParam("Uin");
			ConstantParam.userName = response.getValueByParam("UserName");
			ConstantParam.nickName = response.getValueByParam("NickName");
			ConstantParam.payUserName = response
					.getValueByParam("PayUserName");
			ConstantParam.lastUploadContactTime = response
					.getValueByParam("LastUploadContactTime");
			ConstantParam.autoLoginSign = response.getValueByParam("AutoLoginSign");
			ConstantParam.checkSum = response.getValueByParam("CheckSum");

			// 清除之前的登录信息
			LoginAccountPreferences.setIsSavePassword(ctx, false);
			LoginAccountPreferences.setIsAutoLogin(ctx, false);
			// 保存登录信息
			LoginAccountPreferences.setUserName(ctx, ConstantParam.userName);
			LoginAccountPreferences.setAutoLoginSign(ctx, ConstantParam.autoLoginSign);
			LoginAccountPreferences.setIsSavePassword(ctx, true);
			LoginAccountPreferences.setIsAutoLogin(ctx, true);
			String maxUserCount = response.getValueByParam("MaxUserCount");
			// A missing or empty MaxUserCount leaves the previous ConstantParam.maxUserCount in
			// place.
			if (maxUserCount != null && !maxUserCount.trim().equals("".trim())) {
				ConstantParam.maxUserCount = Integer.valueOf(maxUserCount);
			}
			// 保存登陆状态
			ConstantParam.isLogin = true;
			// isNeedUploadContact becomes true only when IsOwner is exactly "1".
			String isOwner = response.getValueByParam("IsOwner");
			if (isOwner != null && isOwner.equals("1")) {
				isNeedUploadContact = true;
			}
			// 保存用户数据
			AccountPool.add(ctx, ConstantParam.userName,
					ConstantParam.autoLoginSign);
			LoginAccountPreferences.saveGlobalPreference(ctx);
			// 删除游戏访客登录状态
			ConstantParam.isGuestLogin  = false;
			GuestLoginUtil.deleteGuestUin(ctx);
		}
		return resultCode;
	}

	/**
	 * 处理接收线程
	 */
	private void closeHTTP() {
		try {
			// If the cancel throws, the exception is printed and the map entry stays.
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
		// buffData is filled asynchronously; the listeners match the returned id.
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
		// Header type byte 2, the same as in the password change.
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
		// All six values are put unconditionally, unlike the optional OldPassword in the password
		// change.
		param.putParam("UserName", userName);
		param.putParam("Password", password);
		param.putParam("PromptQuestion", PromptQuestion);
		param.putParam("PromptAnswer", PromptAnswer);
		param.putParam("VerifyCode", VerifyCode);
		param.putParam("NickName", NickName);
		return param;
	}
}
