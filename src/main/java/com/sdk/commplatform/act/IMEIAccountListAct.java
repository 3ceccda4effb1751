/*
 * Asks the server for a list of account names tied to this device and stores the list in
 * AccountPool. req first reads the IMEI through ManageEmulatorIMEI. If there is none, the listener
 * gets code 7 and nothing is sent. Otherwise it sets up MessageHandler listeners filtered on
 * reqData and posts action code 92 with the IMSI and IMEI as parameters. On code 0, saveResponse
 * splits a comma-separated value from the response into a list, stores it in AccountPool and
 * returns it with code 0. Other outcomes report only a code: 2 also clears the login flag and
 * session ID, -2 means a connection error, and -3 means empty or invalid data.
 */
package com.sdk.commplatform.act;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;
import com.sdk.commplatform.util.ManageEmulatorIMEI;
import com.sdk.commplatform.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class IMEIAccountListAct extends BaseAct {
	private MessageHandler messageHandler;
	/**
	 * Connection ID of the current request. The listeners compare against it, so events from an
	 * earlier connection are dropped.
	 */
	private int reqData;
	private HttpResponse response;
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	private boolean fristReq = true;
	private ManageEmulatorIMEI manageEmulatorIMEI;
	/**
	 * Read in req and sent later by setReqParam, so it must be set before reqData runs.
	 */
	private String imei = null;
	
	private short ACT = 92;
	
	
	

	/**
	 * Unlike the other request classes, this method returns nothing, so the caller learns the
	 * outcome only through the listener.
	 */
	public void req(Context ctx, CallbackListener callbackListener) {
		this.manageEmulatorIMEI = new ManageEmulatorIMEI();
		this.imei = this.manageEmulatorIMEI.getIMEI(ctx);
		// Without an IMEI no request is sent and callBack reports 7 to this caller's listener.
		if(this.imei == null ){
			this.callbackListener = callbackListener;
			callBack(response, 7, null);
		}else{
			this.ctx = ctx;
			this.callbackListener = callbackListener;
			this.netListener();
			LogDebug.d(TAG, "begin request data!",ctx);
			this.reqData();
		}
		
		
	}
	
	private void netListener(){
		messageHandler = new MessageHandler();
		messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
			@Override
			public void onProcessComplete(int connectID, int nUrlID) {
				if (connectID == reqData) {
					responseHttp(connectID);
				}
			}
		});

		messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
			@Override
			public void onBuildConnect(int connectID, int nUrlID) {
				// Only a non-zero URL ID on build-connect is treated as a connection failure.
				if (nUrlID != 0) {
					if (connectID == reqData) {
						closeHTTP();
						callBack(response, -2, null);
					}
				} 
			}
		});

		messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
			@Override
			public void onProcessError(int connectID, int urlID, Exception e) {
				if (connectID == reqData) {
					if (urlID != 0) {
						// 无网络或是网络连接异常...
						closeHTTP();
						callBack(response, -2, null);
					} 
				}
			}
		});
	}
	
	
	private void responseHttp(int connectID){
		// Taken before closeHTTP, which removes the entry from hashMap.
		BufferData data = hashMap.get(connectID);
		this.closeHTTP();
		// A null or zero-length body is reported as -3.
		if( data.getByteBuffer() != null && data.getByteBuffer().length != 0 ){
			response = new HttpResponse( data.getByteBuffer() );
			
			if( !response.isValid() ){
				LogDebug.e(TAG, "Invalid data!" ,ctx);
				//invalid data
				callBack(response, -3, null);
				return;
			}else{
				int errorCode = response.getErrorCode();
				Log.d("accountlist code is", String.valueOf(errorCode));
				switch (errorCode) {
				case 0:
					// The success path reports through saveResponse rather than here.
					saveResponse();
					break;
				case 2:
					ConstantParam.isLogin = false;
					// Code 2 clears both the login flag and the session ID before reporting.
					ConstantParam.sessionId = null;
					callBack(response, errorCode, null);
					break;
				default:
					LogDebug.e(TAG, "this error code is "+ errorCode,ctx);
					callBack(response, errorCode, null);
					break;
				}
			}
		}else{
			callBack(response, -3, null);
			
		}
	}
	
	
	private void saveResponse(){
			// The parameter name is decoded at runtime by Util.byteDecode.
			String itemString = response.getValueByParam(Util.byteDecode("BE9C9C908A918BB3968C8B"));
			ArrayList<String> list = new ArrayList<String>();
			
			// comma-separated account names
			if (!TextUtils.isEmpty(itemString)) {
				// For example, "a,b" becomes ["a","b"]. String.split drops trailing empty parts,
				// so "a,b," also gives two items. A null or empty value leaves the list empty.
				String[] split = itemString.split(",");
				for (int i = 0; i < split.length; i++) {
					list.add(split[i]);
				}
			}
			// The list is stored even when it is empty, replacing whatever AccountPool held
			// before.
			AccountPool.setList(list);
			callBack(response, 0, list );
	}
	
	private void closeHTTP(){
		try {
			// If the cancel throws, the error is printed and the buffer entry stays in hashMap.
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData, messageHandler);
			hashMap.remove(reqData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	private int reqData() {
		BufferData data = new BufferData();
		CNetHttpTransfer netHttpTransfer = CNetHttpTransfer.getInstance();
		AddressActUtil.getInstance();
		String url = AddressActUtil.getUrlByAct(ACT, Constant.url);
		// The buffer is registered only after the engine returns the connection ID.
		reqData = netHttpTransfer.netPostGetData(url, setReqData(), data, null, messageHandler,ctx);
		hashMap.put(reqData, data);
		return reqData;
	}
	
	
	
	private byte[] setReqData(){
		HttpRequest httpGet = new HttpRequest((byte) 0,ACT,ctx);
		return httpGet.getHttpRequestData(this.setReqParam());
	}
	
	
	private HashMap<String,String> setReqParam(){
		LogDebug.d("TAG", "Set request parameters!",ctx);
		HashParam<String, String> hashMap = new HashParam<String, String>(); 
			// Both parameter names are decoded at runtime. The first value comes from
			// ManageEmulatorIMEI.getIMSI, and the second is the IMEI read in req.
			hashMap.putParam(Util.byteDecode("B6B2ACB6") , ManageEmulatorIMEI.getIMSI(ctx));
			hashMap.putParam(Util.byteDecode("B6B2BAB6") , this.imei);
		return hashMap;
	}
	
}
