/*
 * Sends a GET to the fixed address-check URL and turns the JSON reply into a two-entry map for the
 * caller. req stores the context and listener, netListener creates the MessageHandler that
 * netGetData needs, and reqData starts the transfer and files its buffer in hashMap under the
 * returned id. On completion responseHttp decodes the body as UTF-8, parses it as a JSON object
 * and reports code 0 with keys "ver" and "data" taken from "Ver" and "Data". Empty bodies and
 * unparsable JSON report -3; connect or transfer failures report -2.
 */
package com.sdk.commplatform.address.act;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.LogDebug;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 地址Act
 * 
 */
public class CheckAddressAct extends BaseAct {

	private HttpResponse response;
	private Context ctx;
	/**
	 * Transfer id from netGetData; listeners act only on events carrying this id, and closeHTTP
	 * uses it to cancel and to remove the buffer.
	 */
	private int reqData;
	private MessageHandler messageHandler;
	// 传递HashMap存储的数据，存放数据的结构<requestHttpId,bufferDta>
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();

	public CheckAddressAct() {
	}

	/**
	 * 引导地址检查客户端线路状态
	 */
	public int req(Context ctx, CallbackListener<HashMap<String, String>> callback) {
		// 设置请求参数
		this.ctx = ctx;
		this.callbackListener = callback;
		// 设置监听
		netListener();
		// 发起网络请求
		LogDebug.d(TAG, "begin request data!", ctx);
		return reqData();
	}

	// 设置网络监听
	private void netListener() {
		messageHandler = new MessageHandler();
		// 当网络处理完成时调用（不管网络何种状态完成）
		messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
			@Override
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
			@Override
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
			@Override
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

	/**
	 * The buffer must be fetched before closeHTTP, which removes the entry for this id.
	 */
	private void responseHttp(int responseData) {
		// 取出本次请求的缓冲数据
		BufferData bufferData = hashMap.get(responseData);
		// 关闭网络
		closeHTTP();
		// 判断请求返回结果
		if (bufferData.getByteBuffer() == null || bufferData.getByteBuffer().length == 0) {
			// 数据异常
			callBack(response, -3, null);
			return;
		}
		String responData = null;
		byte[] byteData = bufferData.getByteBuffer();
		try {
			responData = new String(byteData, "utf-8");
			// A body that is not a JSON object, such as plain text, throws JSONException and is
			// reported as -3 in the catch below.
			JSONObject jsonObjectReponse = new JSONObject(responData);

			String ver = getJsonValue(jsonObjectReponse, "Ver");
			String data = getJsonValue(jsonObjectReponse, "Data");

			// Both keys are always present; a value is null when its field is missing or JSON
			// null, e.g. {"Ver":"2"} yields ver="2" and data=null.
			HashMap<String, String> checkAddressMap = new HashMap<String, String>();
			checkAddressMap.put("ver", ver);
			checkAddressMap.put("data", data);

			// 调用回调接口返回结果
			callBack(response, 0, checkAddressMap);
		} catch (JSONException e) {
			e.printStackTrace();
			// 数据异常
			callBack(response, -3, null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the field as text, or null when the object is null, the key is absent or the value
	 * is JSON null; a read failure is printed and also yields null.
	 */
	private String getJsonValue(JSONObject jsonObject, String param) {
		String result;
		if (jsonObject != null && !jsonObject.isNull(param)) {
			try {
				result = jsonObject.getString(param);
				return result;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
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
		// Unlike the act-based classes this target takes no suffix and the GET sends no request
		// body.
		reqData = CNetHttpTransfer.getInstance().netGetData(Constant.addressUrl, // 目标url
		bufferData, null, messageHandler, ctx);
		hashMap.put(reqData, bufferData);
		return reqData;
	}

}
