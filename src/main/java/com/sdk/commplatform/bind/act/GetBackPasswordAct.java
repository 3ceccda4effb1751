/*
 * Posts act 11 with a phone number, SMS verification code and prompt answer, and reports only a
 * result code. req stores the inputs, netListener builds the MessageHandler, and reqData encodes
 * the parameters through HttpRequest and posts them to the URL AddressActUtil resolves for the
 * act, filing the buffer in hashMap under the returned id. Unlike the bind classes, every valid
 * packet passes its error code straight to the listener with null data. Empty bodies and invalid
 * packets give -3; connect or transfer failures give -2.
 */
package com.sdk.commplatform.bind.act;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;

import java.util.HashMap;

/**
 * 找回密码
 * 
 * ACT=11
 * 
 */
public class GetBackPasswordAct extends BaseAct {

	private HttpResponse response;
	private MessageHandler messageHandler;
	private String phoneNo;
	private String verifyCode;
	private String answer;

	/**
	 * Transfer id used by the listeners to filter events and by closeHTTP to cancel and remove the
	 * buffer.
	 */
	private int reqData;
	private final short ACT = 11;

	// 保存每个请求的共用数据
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();

	public GetBackPasswordAct() {
	}

	/**
	 * 找回密码
	 */
	public int req(String phoneNo, String verifyCode, String answer, Context ctx, CallbackListener callback) {
		// 设置请求参数
		this.answer = answer;
		this.verifyCode = verifyCode;
		this.phoneNo = phoneNo;
		this.ctx = ctx;
		this.callbackListener = callback;
		// 设置监听
		netListener();
		// 发起网络请求
		LogDebug.d(TAG, "begin request data!", ctx);
		return reqData();
	}

	// 网络监听
	private void netListener() {
		messageHandler = new MessageHandler();
		// 当网络处理完成时调用（不管网络何种状态完成）
		messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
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

	// http回调
	private void responseHttp(int responseData) {
		// 取出本次请求的缓冲数据
		BufferData bufferData = hashMap.get(responseData);
		// 关闭网络
		closeHTTP();
		// 判断请求返回结果
		if (bufferData.getByteBuffer() != null && bufferData.getByteBuffer().length != 0) {
			response = new HttpResponse(bufferData.getByteBuffer());
			// isValid() returning false rejects the packet with -3; true goes on to the
			// error code.
			if (!response.isValid()) {
				LogDebug.e(TAG, "Invalid data!", ctx);
				callBack(response, -3, null);
			} else {
				int cd = response.getErrorCode();
				// The switch only logs and, for code 2, clears ConstantParam's login flag and
				// session id; every branch then reaches the single callback below, e.g. error code
				// 5 reports 5 with null data.
				switch (cd) {
				case 0:
					LogDebug.d(TAG, "success request data!", ctx);
					break;
				case 2:
					LogDebug.e(TAG, "this error code is " + cd, ctx);
					// 删除本地保存的sessionid
					ConstantParam.isLogin = false;
					ConstantParam.sessionId = null;
					break;
				default:
					LogDebug.e(TAG, "this error code is " + cd, ctx);
					break;
				}
				callBack(response, cd, null);
			}
		} else {
			callBack(response, -3, null);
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
		reqData = CNetHttpTransfer.getInstance().netPostGetData(AddressActUtil.getInstance().getUrlByAct(ACT, Constant.url), setReqData(), // 请求数据
		bufferData, null, messageHandler, ctx);
		hashMap.put(reqData, bufferData);
		return reqData;
	}

	private byte[] setReqData() {
		HttpRequest httpRequestHead = new HttpRequest((byte) 2, ACT, ctx);
		return httpRequestHead.getHttpRequestData(setReqParam());
	}

	private HashMap<String, String> setReqParam() {
		LogDebug.d("TAG", "Set request parameters!", ctx);
		HashParam<String, String> hashParam = new HashParam<String, String>();
		hashParam.putParam("PhoneNo", phoneNo);
		// The verification code is sent under SmsValidCode, not VerifyCode as in BindPhoneAct.
		hashParam.putParam("SmsValidCode", verifyCode);
		hashParam.putParam("PromptAnswer", answer);
		return hashParam;
	}

}
