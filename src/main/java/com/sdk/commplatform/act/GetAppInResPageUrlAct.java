/*
 * Requests the page URL for an AppIn resource identified by an info type and id, and on success
 * gives the caller a ResPageInfo built from the response. req stores the inputs, netListener
 * registers listeners that react only to this request's session id, and reqData posts a body built
 * by setReqData from setReqParam. The response buffer waits in hashMap until responseHttp or a
 * failure listener calls closeHTTP. Failures reach the caller as -2 for connect or process errors,
 * -3 for an empty or invalid body, or the server's error code with null data; code 2 also clears
 * the global login flag.
 */
package com.sdk.commplatform.act;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.ResPageInfo;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;
import com.sdk.commplatform.util.Util;

import java.util.HashMap;

/**
 * 获取AppIn资源页URL地址
 */
public class GetAppInResPageUrlAct extends BaseAct {

	/**
	 * Act number used both for the URL lookup and in the request header.
	 */
	private final short ACT = 19;// ACT
	private MessageHandler messageHandler;
	private int reqData;// 请求的会话id
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();// 响应buffer
	/**
	 * Defaults to 1, but req overwrites it on every call.
	 */
	private int infoType = 1;//信息类型
	private String infoId;//信息id
	private HttpResponse response;

	/**
	 * Returns the engine's session id immediately; the ResPageInfo arrives later through
	 * callbackListener.
	 */
	public int req(int infoType, String infoId,Context ctx,
			CallbackListener<ResPageInfo> callbackListener) {
		this.infoType = infoType;
		this.infoId = infoId;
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

		messageHandler
				.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
					@Override
					public void onBuildConnect(int reqID, int wParam) {
						// Only a nonzero wParam for this session is reported, as -2.
						if (wParam != 0) {
							if (reqID == reqData) {
								closeHTTP();
								callBack(response, -2,null);
							}
						}
					}
				});

		messageHandler
				.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
					@Override
					public void onProcessError(int reqID, int wParam,
							Exception exception) {
						// Both conditions must hold; any other error event is ignored.
						if (reqID == reqData && wParam != 0) {
							closeHTTP();
							callBack(response, -2,null);
						}
					}
				});
	}

	/**
	 * HTTP响应处理
	 */
	private void responseHttp(int reqID) {
		// The buffer is read by the completed transfer's id before closeHTTP removes that entry.
		BufferData bufferData = hashMap.get(reqID);
		closeHTTP();
		// An empty or missing body and a body HttpResponse rejects both give -3.
		if (bufferData.getByteBuffer() == null
				|| bufferData.getByteBuffer().length == 0) {
			callBack(response, -3,null);
		} else {
			response = new HttpResponse(bufferData.getByteBuffer());
			if (!response.isValid()) {
				LogDebug.e(TAG, "Invalid data!", ctx);
				callBack(response, -3,null);
			} else {
				int error = response.getErrorCode();
				switch (error) {
				// On success the callback is made inside saveResponse with the built ResPageInfo;
				// every other branch passes null data.
				case 0:
					LogDebug.d(TAG, "success request data!", ctx);
					saveResponse(error);
					break;
				case 2:
					LogDebug.e(TAG, "this error code is " + error, ctx);
					ConstantParam.isLogin = false;
					callBack(response, error,null);
					break;
				default:
					LogDebug.e(TAG, "this error code is " + error, ctx);
					callBack(response, error,null);
				}
			}
		}
	}
	
	/**
	 * Copies AppInfo, AppUrl and DateTime from the parsed response into a new ResPageInfo, taking
	 * each value exactly as getValueByParam returns it.
	 */
	private void saveResponse(int error) {
		ResPageInfo res = new ResPageInfo();
		res.setAppInfo(response.getValueByParam("AppInfo"));
		res.setAppUrl(response.getValueByParam("AppUrl"));
		res.setDateTime(response.getValueByParam("DateTime"));
		callBack(response, error,res);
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
		// The URL comes from the act number and Constant.url; the engine fills buffData
		// asynchronously.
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
		// Header type byte 0, where the password change uses 2.
		HttpRequest httpRequest = new HttpRequest((byte) 0,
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
		// Platform goes out as the fixed string "8"; the OS version, package name and version code
		// are read at request time from Util and the context.
		param.putParam("Platform", "8");
		param.putParam("OsVersion", Util.getDeviVersion());
		param.putParam("AppIdentifier", ctx.getPackageName());
		param.putParam("AppVersion", String.valueOf(Util.getAppVersionCode(ctx)));
		// InfoType is sent as its decimal string, so 3 becomes "3"; InfoId is sent as given.
		param.putParam("InfoType", String.valueOf(infoType));
		param.putParam("InfoId", infoId);
		return param;
	}
}
