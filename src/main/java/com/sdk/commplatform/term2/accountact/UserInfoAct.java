/*
 * Requests a user's account details by user id and turns a successful reply into a UserInfo for
 * the callback held by BaseAct. req stores the id, three request flags and the callback, then
 * netListener builds the MessageHandler before reqData posts, since the handler is passed along
 * with the request. The reply lands in a BufferData that hashMap keeps under the returned request
 * id. The completion listener hands that id to responseHttp, and on code 0 saveResponse copies the
 * named reply fields into UserInfo. Connect or processing errors report -2, and empty or invalid
 * replies report -3.
 */
package com.sdk.commplatform.term2.accountact;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.BaseAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.Sex;
import com.sdk.commplatform.entry.UserInfo;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;

import java.util.HashMap;

/**
 * 获取账户信息的act.
 */
public class UserInfoAct extends BaseAct {
	
	/**act请求标识**/
	private int reqData;
	/**HTTP传递辅助信息**/
	private MessageHandler messageHandler;
	private HttpResponse response;
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();

	private final short ACT = 12;//act
	private String uin;
	/**
	 * Each flag defaults to "1" and is sent as GetBaseInfo, GetPoint or GetEmotion.
	 */
	private String getBaseInfo = "1";
	private String getPoint = "1";
	private String getEmotion = "1";
	
	public int req(String uin, String getBaseInfo, String getPoint, String getEmotion, Context ctx, CallbackListener<UserInfo> callback){
		this.uin = uin;
		// A null argument keeps the current value, so on a new instance req(uin, null, "0", null,
		// ...) sends GetBaseInfo=1, GetPoint=0, GetEmotion=1.
		if(getBaseInfo != null){
			this.getBaseInfo = getBaseInfo;
		}
		if(getPoint != null){
			this.getPoint = getPoint;
		}
		if(getEmotion != null){
			this.getEmotion = getEmotion;
		}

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
				// Only the id stored by reqData is handled; events for other ids are ignored.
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
		// The buffer is taken from the map before closeHTTP removes the entry, so the reply
		// remains usable here.
		closeHTTP();
		if(bufferData.getByteBuffer() == null || bufferData.getByteBuffer().length == 0){
			callBack(response, -3, null);
			return;
		}
		response = new HttpResponse(bufferData.getByteBuffer());
		// The reply is rejected when isValid() returns false.
		if(!response.isValid()){
			LogDebug.e(TAG, "Invalid data!", ctx);
			callBack(response, -3, null);
			return;
		}
		int errCode = response.getErrorCode();
		// Code 0 builds the UserInfo, 2 also marks the user as logged out through
		// ConstantParam.isLogin, and other codes reach the callback with null data.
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

	/**
	 * Each field is read by name from the parsed reply; PhotoUrl fills the header image URL.
	 */
	private void saveResponse(int errCode) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUin(response.getValueByParam("Uin"));
		userInfo.setNickName(response.getValueByParam("NickName"));
		userInfo.setBornYear(response.getValueByParam("BornYear"));
		userInfo.setBornMonth(response.getValueByParam("BornMonth"));
		userInfo.setBornDay(response.getValueByParam("BornDay"));
		userInfo.setHeaderImageUrl(response.getValueByParam("PhotoUrl"));
		
		String sex = response.getValueByParam("Sex");
		Sex ndSex = Sex.NULL;
		// "1" maps to Male and "2" to Female; null or any other value, such as "0", leaves
		// Sex.NULL.
		if(sex != null){
			if(sex.equals("1"))
				ndSex = Sex.Male;
			else if(sex.equals("2"))
				ndSex = Sex.Female;
		}
		userInfo.setSex(ndSex);
		
		userInfo.setProvince(response.getValueByParam("Province"));
		userInfo.setCity(response.getValueByParam("City"));
		userInfo.setTrueName(response.getValueByParam("TrueName"));
		userInfo.setPoint(response.getValueByParam("Point"));
		userInfo.setEmotion(response.getValueByParam("Emotion"));
		userInfo.setCheckSum(response.getValueByParam("CheckSum"));
		
		callBack(response, errCode, userInfo);
	}

	private void closeHTTP() {
		try {
			// Cancellation failures are printed and swallowed so that error and success paths
			// still reach the callback.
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
		reqData = nht.netPostGetData(AddressActUtil.getInstance().getUrlByAct(ACT, Constant.url)
			, setReqData(), bufferData, null
			, messageHandler, ctx);
		hashMap.put(reqData, bufferData);
		return reqData;
	}

	/**
	 * 获取请求内容.
	 * @return
	 */
	private byte[] setReqData(){
		HttpRequest httpRequestHead = new HttpRequest((byte) 0, ACT, ctx);
		return httpRequestHead.getHttpRequestData(setReqParam());
	}

	/**
	 * 请求参数字段.
	 * @return
	 */
	private HashMap<String, String> setReqParam(){
		LogDebug.d("TAG", "Set request parameters!", ctx);
		// Uin and all three flags are always sent, whatever their values.
		HashParam<String, String> map = new HashParam<String, String>();
		map.putParam("Uin", uin);
		map.putParam("GetBaseInfo", getBaseInfo);
		map.putParam("GetPoint", getPoint);
		map.putParam("GetEmotion", getEmotion);
		return map;
	}

}
