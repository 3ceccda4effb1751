/*
 * Fetches one system message's title and content by message id and hands them to the callback as a
 * DetailSysMsgInfo. req stores the id and callback, netListener builds the MessageHandler, and
 * then reqData posts the MsgId parameter to the address built from the act number and
 * Constant.mpUrl. The reply buffer is kept in hashMap under the returned request id until
 * responseHttp reads it. On code 0, saveResponse fills the result; connect or processing errors
 * report -2, and empty or invalid replies report -3.
 */
package com.sdk.commplatform.term2.messageact;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.DetailSysMsgInfo;
import com.sdk.commplatform.entry.MsgContent;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;

import java.util.HashMap;

/**
 * 系统消息详细内容.
 */
public class ND2SysMsgAct extends BaseAct {
	
	/**act请求标识**/
	private int reqData;
	/**HTTP传递辅助信息**/
	private MessageHandler messageHandler;
	private HttpResponse response;
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();

	private final short ACT = 422;//消息act
	/**
	 * Set by req and sent as the MsgId parameter.
	 */
	private String msgId;
	
	/**
	 * Returns the engine's request id; the handler must be built before the post because it is
	 * passed along with it.
	 */
	public int req(String msgId, Context ctx, CallbackListener<DetailSysMsgInfo> callback){
		this.msgId = msgId;
		this.ctx = ctx;
		this.callbackListener = callback;
		netListener();

		LogDebug.d(TAG, "begin request data!", ctx);
		return reqData();
	}

	/**
	 * 网络处理监听类.
	 */
	private void netListener(){
		messageHandler = new MessageHandler();
		messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
			@Override
			public void onProcessComplete(int requestId, int msgType) {
				// Only events for the id stored by reqData are handled.
				if (requestId == reqData) {
					responseHttp(requestId);
				}
			}
		});

		messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
			@Override
			public void onBuildConnect(int requestId, int errorCode) {
				if (errorCode != 0 && requestId == reqData) {
					closeHTTP();
					callBack(response, -2, null);
				}
			}
		});

		messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
			@Override
			public void onProcessError(int requestId, int errorCode, Exception e) {
				if (requestId == reqData && errorCode != 0) {
					closeHTTP();
					callBack(response, -2, null);
				}
			}
		});
	}

	/**
	 * HTTP回应处理.
	 * 
	 * @param requestId
	 */
	private void responseHttp(int requestId) {
		BufferData bufferData = hashMap.get(requestId);
		// The buffer is fetched before closeHTTP removes its entry, so its bytes are still
		// readable here.
		closeHTTP();
		if(bufferData.getByteBuffer() == null || bufferData.getByteBuffer().length == 0){
			callBack(response, -3, null);
			return;
		}
		response = new HttpResponse(bufferData.getByteBuffer());
		// A reply whose isValid() returns false is reported as -3.
		if(!response.isValid()){
			LogDebug.e(TAG, "Invalid data!", ctx);
			callBack(response, -3, null);
			return;
		}
		int errCode = response.getErrorCode();
		// Code 0 builds the message detail, 2 also clears ConstantParam.isLogin, and other codes
		// reach the callback with null data.
		switch (errCode) {
		case 0:
			LogDebug.d(TAG, "success request data!", ctx);
			saveResponse(errCode);
			break;
		case 2:	//session invalid
			LogDebug.e(TAG, "this error code is " + errCode, ctx);
			ConstantParam.isLogin = false;
			callBack(response, errCode, null);
			break;
		default:
			LogDebug.e(TAG, "this error code is " + errCode, ctx);
			callBack(response, errCode, null);
			break;
		}
	}

	private void saveResponse(int errCode) {
		DetailSysMsgInfo dsmi = new DetailSysMsgInfo();
		// The title and the body are each wrapped in their own MsgContent; mc points to a new
		// object before the body is set.
		dsmi.setMsgId(response.getValueByParam("MsgId"));
		
		MsgContent mc = new MsgContent();
		mc.setContent(response.getValueByParam("Title"));
		dsmi.setMsgTitle(mc);
		
		mc = new MsgContent();
		mc.setContent(response.getValueByParam("Content"));
		dsmi.setMsgContent(mc);
		
		callBack(response, errCode, dsmi);
	}

	private void closeHTTP(){
		try {
			// Cancellation errors are printed and swallowed so the callback that follows still
			// runs.
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData, messageHandler);
			hashMap.remove(reqData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发起HTTP请求.
	 * @return
	 */
	private int reqData(){
		BufferData bufferData = new BufferData();
		CNetHttpTransfer nht = CNetHttpTransfer.getInstance();
		// The returned id replaces reqData, which every listener compares against.
		reqData = nht.netPostGetData(AddressActUtil.getInstance().getUrlByAct(ACT, Constant.mpUrl)
				, setReqData(), bufferData, null
				, messageHandler, ctx);
		hashMap.put(reqData, bufferData);
		return reqData;
	}
	
	/**
	 * 获取请求内容.
	 * @return
	 */
	private byte[] setReqData() {
		HttpRequest httpRequestHead = new HttpRequest((byte) 0, ACT, ctx);
		return httpRequestHead.getHttpRequestData(setReqParam());
	}

	/**
	 * 请求参数字段.
	 * @return
	 */
	private HashMap<String, String> setReqParam() {
		LogDebug.d("TAG", "Set request parameters!", ctx);
		HashParam<String, String> map = new HashParam<String, String>();
		map.putParam("MsgId", msgId);
		return map;
	}

}
