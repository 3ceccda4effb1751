/*
 * Posts act 55 with no parameter map and turns the reply's NeedBind, HasActivity, ActivityInfo and
 * PhoneNo fields into a BindStatusInfo. req stores the context and listener, netListener builds
 * the MessageHandler, and reqData resolves the act URL through AddressActUtil, posts the encoded
 * packet and files its buffer in hashMap under the returned transfer id. responseHttp wraps the
 * reply in HttpResponse; a valid packet with error code 0 goes to result, code 2 clears the stored
 * login state, and other codes are reported without data. Empty or invalid replies give -3 and
 * connect or transfer failures -2.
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
import com.sdk.commplatform.inner.entry.BindStatusInfo;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.LogDebug;

import java.util.HashMap;

/**
 * SDK登入后获取绑定信息，活动信息
 * 
 * Act=55
 * 
 */
public class GetBindInfoAct extends BaseAct {

	private HttpResponse response;
	private MessageHandler messageHandler;
	/**
	 * Transfer id checked by every listener and used by closeHTTP to cancel and remove the buffer.
	 */
	private int reqData;
	private final short ACT = 55;

	// 保存每个请求的共用数据
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();

	public GetBindInfoAct() {
	}

	/**
	 * 获取是否绑定和活动信息
	 */
	public int req(Context ctx, CallbackListener<BindStatusInfo> callback) {
		// 设置请求参数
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
				switch (cd) {
				case 0:
					LogDebug.d(TAG, "success request data!", ctx);
					// 相应数据处理
					result(cd);
					break;
				// Code 2 clears ConstantParam's login flag and session id before reporting 2 with
				// no data.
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
	private void result(int responseCode) {
		BindStatusInfo bindStatusInfo = new BindStatusInfo();
		String needBind = response.getValueByParam("NeedBind");
		String hasActivity = response.getValueByParam("HasActivity");

		// A missing NeedBind defaults to "1", so binding counts as needed unless the server sends
		// 0; any other number, e.g. "2", also gives true.
		if (needBind == null || needBind.trim().equals("")) {
			needBind = "1";
		}
		bindStatusInfo.setNeedBind(Integer.parseInt(needBind) == 0 ? false : true);

		// HasActivity defaults the other way: missing gives "0" and false. A non-numeric value in
		// either field makes Integer.parseInt throw NumberFormatException, which nothing here
		// catches.
		if (hasActivity == null || hasActivity.trim().equals("")) {
			hasActivity = "0";
		}
		bindStatusInfo.setHasActivity(Integer.parseInt(hasActivity) == 0 ? false : true);

		bindStatusInfo.setActivityInfo(response.getValueByParam("ActivityInfo"));

		// A blank number such as "  " becomes null, so the caller never sees whitespace.
		String phoneNo = response.getValueByParam("PhoneNo");
		if (phoneNo == null || phoneNo.trim().equals("")) {
			phoneNo = null;
		}
		bindStatusInfo.setPhoneNo(phoneNo);

		callBack(response, responseCode, bindStatusInfo);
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

		String actUrl = AddressActUtil.getInstance().getUrlByAct(ACT, Constant.url);
		reqData = CNetHttpTransfer.getInstance().netPostGetData(actUrl, setReqData(), // 请求数据
				bufferData, null, messageHandler, ctx);
		hashMap.put(reqData, bufferData);
		return reqData;
	}

	private byte[] setReqData() {
		// Unlike the two other act classes, the packet is built with a first argument of 0 and the
		// no-argument getHttpRequestData, so no parameter map is sent.
		HttpRequest httpRequestHead = new HttpRequest((byte) 0, ACT, ctx);
		return httpRequestHead.getHttpRequestData();
	}

}
