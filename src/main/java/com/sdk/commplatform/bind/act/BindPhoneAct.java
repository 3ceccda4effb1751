/*
 * Posts act 59 with a phone number and verification code and reports the outcome as a
 * BindResultInfo. req stores the inputs, netListener builds the MessageHandler, and reqData
 * encodes the body through HttpRequest and posts it to the URL AddressActUtil resolves for the
 * act. The returned transfer id filters listener events and keys the reply buffer in hashMap. On
 * completion responseHttp wraps the bytes in HttpResponse, checks validity and the packet error
 * code, and only error code 0 reaches resutl, which reports the ResultCode field as the final
 * code.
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
import com.sdk.commplatform.inner.entry.BindResultInfo;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;

import java.util.HashMap;

/**
 * 手机绑定
 * 
 * Act=59
 * 
 */
public class BindPhoneAct extends BaseAct {

	/**
	 * Parsed reply; set in responseHttp once a non-empty body arrives and read afterwards by
	 * resutl.
	 */
	private HttpResponse response;
	private MessageHandler messageHandler;
	private String phoneNo;
	private String verifyCode;
	/**
	 * Transfer id returned by netPostGetData; listeners compare against it and closeHTTP cancels
	 * and removes by it.
	 */
	private int reqData;
	private final short ACT = 59;

	// 保存每个请求的共用数据
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();

	public BindPhoneAct() {
	}

	/**
	 * 绑定手机
	 */
	public int req(String verifyCode, String phoneNo, Context ctx, CallbackListener<BindResultInfo> callback) {
		// 设置请求参数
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
			// isValid() returning false rejects the packet with -3; only true goes on to
			// read the error code.
			if (!response.isValid()) {
				LogDebug.e(TAG, "Invalid data!", ctx);
				callBack(response, -3, null);
			} else {
				int cd = response.getErrorCode();
				switch (cd) {
				case 0:
					LogDebug.d(TAG, "success request data!", ctx);
					// 相应数据处理
					resutl();
					break;
				// Code 2 clears the login flag and session id held in ConstantParam, then reports
				// 2 with no data.
				case 2:
					LogDebug.e(TAG, "this error code is " + cd, ctx);
					// 删除本地保存的sessionid
					ConstantParam.isLogin = false;
					ConstantParam.sessionId = null;
					callBack(response, cd, null);
					break;
				default:
					LogDebug.e(TAG, "this error code is " + cd, ctx);
					callBack(response, cd, null);
					break;
				}
			}
		} else {
			callBack(response, -3, null);
		}

	}

	// 结果数据处理
	private void resutl() {
		// A missing or blank ResultCode counts as "0"; the callback code comes from this field,
		// not from the packet error code, so a packet with error code 0 can still report a nonzero
		// code.
		String resultCode = response.getValueByParam("ResultCode");
		if (resultCode == null || resultCode.trim().equals("")) {
			resultCode = "0";
		}

		BindResultInfo bindResultInfo = new BindResultInfo();
		String hasReward = response.getValueByParam("HasReward");
		if (hasReward == null || hasReward.trim().equals("")) {
			hasReward = "0";
		}
		String resultInfo = response.getValueByParam("Result");
		// Only 1 sets the reward flag: "1" gives true, "0" or "2" give false, and a blank value
		// defaults to "0". A non-numeric value here or in ResultCode makes Integer.parseInt throw
		// NumberFormatException, which nothing here catches.
		bindResultInfo.setHasReward(Integer.parseInt(hasReward) == 1 ? true : false);
		bindResultInfo.setResultInfo(resultInfo);

		callBack(response, Integer.parseInt(resultCode), bindResultInfo);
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
		// setReqData is evaluated as an argument before the post, so the body is built from the
		// fields req has just stored.
		reqData = CNetHttpTransfer.getInstance().netPostGetData(AddressActUtil.getInstance().getUrlByAct(ACT, Constant.url), setReqData(), // 请求数据
		bufferData, null, messageHandler, ctx);
		hashMap.put(reqData, bufferData);
		return reqData;
	}

	private byte[] setReqData() {
		HttpRequest httpRequestHead = new HttpRequest((byte) 2, ACT, ctx);
		return httpRequestHead.getHttpRequestData(setReqParam());
	}

	/**
	 * Builds the parameter map that getHttpRequestData encodes; the keys are sent exactly as
	 * written.
	 */
	private HashMap<String, String> setReqParam() {
		LogDebug.d("TAG", "Set request parameters!", ctx);
		HashParam<String, String> hashParam = new HashParam<String, String>();
		hashParam.putParam("PhoneNo", phoneNo);
		hashParam.putParam("VerifyCode", verifyCode);
		return hashParam;
	}

}
