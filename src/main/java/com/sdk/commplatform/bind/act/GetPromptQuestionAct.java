/*
 * Asks the server for the password prompt question tied to one phone number and reports the
 * outcome through the inherited callBack. req stores the number, context and listener, then
 * netListener builds a fresh MessageHandler. reqData posts the encoded request and keeps its
 * receive buffer in hashMap under the request id it gets back. When that id completes,
 * responseHttp takes the buffer, cancels the transfer and decodes the reply; connection or process
 * errors instead cancel and report -2. The listeners only match after req has stored the current
 * id in reqData.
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
 * 获取密码提示问题
 */
public class GetPromptQuestionAct extends BaseAct {

	/**
	 * Receive buffers keyed by request id; closeHTTP removes the entry when the transfer ends or
	 * fails.
	 */
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	private MessageHandler messageHandler;
	private int reqData;
	private HttpResponse response;
	private final short ACT = 9;
	
	private String phoneNo;


	/**
	 * 获取密码提示问题
	 * @param phoneNo 手机号码
	 * */
	public int req(String phoneNo, Context context, CallbackListener<String> callbackListener) {
		
		this.phoneNo = phoneNo;
		this.ctx = context;
		this.callbackListener = callbackListener;

		// The handler must exist before reqData, because netPostGetData is given messageHandler to
		// deliver its events.
		netListener();

		LogDebug.d(TAG, "begin request data!", context);
		return reqData();
	}

	private void netListener() {
		messageHandler = new MessageHandler();
		messageHandler
				.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {

					@Override
					public void onProcessComplete(int reqId, int resId) {
						// Events for any other request id are ignored, so only the latest request
						// from this instance is handled.
						if (reqId == reqData) {
							responseHttp(reqId);
						}
					}
				});

		messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {

			@Override
			public void onBuildConnect(int reqId, int statusCode) {
				// A status of 0 does nothing. Any other status cancels and reports -2 with a null
				// payload, passing response as an earlier reply left it, or null on the first
				// request.
				if (statusCode != 0) {
					if (reqId == reqData) {
						closeHTTP();
						callBack(response, -2, null);
					}
				}
			}
		});

		messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {

			@Override
			public void onProcessError(int reqId, int errorCode, Exception e) {
				if (reqId == reqData) {
					if (errorCode != 0) {
						closeHTTP();
						callBack(response, -2, null);
					}
				}
			}
		});
	}

	private void responseHttp(int reqId) {
		BufferData recebuffer = hashMap.get(reqId);
		// The buffer is read before closeHTTP because closeHTTP removes it from hashMap.
		closeHTTP();
		// A missing or empty body is reported as -3, the same code as an invalid reply.
		if (recebuffer.getByteBuffer() == null|| recebuffer.getByteBuffer().length==0) {
			callBack(response, -3, null);
			return;
		}
		response = new HttpResponse(recebuffer.getByteBuffer());
		String result = response.getBodyString();
		if (!response.isValid()) {
			//无效数据
			LogDebug.e(TAG, "Invalid data!", ctx);
			callBack(response, -3, null);
		} else {
			//有效数据
			int errorCode = response.getErrorCode();
			switch (errorCode) {
			// 0:成功
			case 0:
				LogDebug.d(TAG, "success request data!", ctx);
				break;
			// 2：清除登录状态
			case 2:
				LogDebug.e(TAG, "this error code is "+errorCode, ctx);
				ConstantParam.isLogin = false;
				ConstantParam.sessionId = null;
				break;
			default:
				LogDebug.e(TAG, "this error code is "+errorCode, ctx);
				break;
			}
			// Every valid reply, whatever its error code, hands the raw body string to the
			// listener; code 2 first clears the login flag and session id.
			callBack(response, errorCode, result);
		}
	}

	private void closeHTTP() {
		try {
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData,
					messageHandler);
			hashMap.remove(reqData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int reqData() {
		BufferData recebuffer = new BufferData();
		reqData = CNetHttpTransfer.getInstance().netPostGetData(
				AddressActUtil.getInstance().getUrlByAct(ACT, Constant.url),
				setReqData(), recebuffer, null, messageHandler, ctx);
		hashMap.put(reqData, recebuffer);
		return reqData;
	}

	private byte[] setReqData() {
		HttpRequest http = new HttpRequest((byte) 2, ACT, ctx);
		return http.getHttpRequestData(setReqParam());
	}

	/** 设置参数*/
	private HashMap<String, String> setReqParam() {

		LogDebug.d("TAG", "Set request parameters!", ctx);
		
		HashParam<String, String> hashParam = new HashParam<String, String>();
		hashParam.putParam("PhoneNo",phoneNo);
		
		return hashParam;
	}

}
