package com.sdk.commplatform.act;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.LogDebug;
import com.sdk.commplatform.util.LoginAccountPreferences;
import com.sdk.commplatform.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The request flow every Act follows (see Bean91BalanceAct): one request posted through the net
 * engine, its reply read here. A subclass sends with {@link #send} and reads a good reply (code 0)
 * in {@link #saveResponse()}; -2 (network), -3 (empty or invalid reply), 2 (session invalid) and
 * the server's other codes reach the listener with null data.
 */
public abstract class RequestAct<T> extends BaseAct<T> {

	private MessageHandler messageHandler;
	private int reqData;
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	protected HttpResponse response;

	/**
	 * Reads a reply whose code is 0 and calls back; an Act whose answer is only its code calls
	 * back with the reply's ResultCode.
	 */
	protected void saveResponse() {
		callBack(response, getResultCode(), null);
	}

	/**
	 * Posts act to the address of baseUrl; headerType 0 for calls that need no session, 2 for
	 * session-bound ones. A null param sends no parameters.
	 */
	protected int send(short act, String baseUrl, byte headerType,
			HashMap<String, String> param, Context ctx,
			CallbackListener<T> callbackListener) {
		this.ctx = ctx;
		this.callbackListener = callbackListener;
		netListener();
		LogDebug.d(TAG, "begin request data!", ctx);
		HttpRequest httpRequest = new HttpRequest(headerType, act, ctx);
		byte[] data = param == null ? httpRequest.getHttpRequestData()
				: httpRequest.getHttpRequestData(param);
		BufferData bufferData = new BufferData();
		reqData = CNetHttpTransfer.getInstance().netPostGetData(
				AddressActUtil.getInstance().getUrlByAct(act, baseUrl), data,
				bufferData, null, messageHandler, ctx);
		hashMap.put(reqData, bufferData);
		return reqData;
	}

	private void netListener() {
		messageHandler = new MessageHandler();
		messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
			@Override
			public void onProcessComplete(int reqId, int nErrorCode) {
				if (reqId == reqData) {
					responseHttp(reqId);
				}
			}
		});
		messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
			@Override
			public void onBuildConnect(int reqId, int nErrorCode) {
				if (nErrorCode != 0 && reqId == reqData) {
					closeHTTP();
					callBack(response, -2, null);
				}
			}
		});
		messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
			@Override
			public void onProcessError(int reqId, int nErrorCode, Exception e) {
				if (nErrorCode != 0 && reqId == reqData) {
					closeHTTP();
					callBack(response, -2, null);
				}
			}
		});
	}

	private void responseHttp(int reqId) {
		BufferData bufferData = hashMap.get(reqId);
		closeHTTP();
		if (bufferData.getByteBuffer() == null || bufferData.getByteBuffer().length == 0) {
			callBack(response, -3, null);
			return;
		}
		response = new HttpResponse(bufferData.getByteBuffer());
		if (!response.isValid()) {
			LogDebug.e(TAG, "Invalid data!", ctx);
			callBack(response, -3, null);
			return;
		}
		int errorCode = response.getErrorCode();
		switch (errorCode) {
		case 0:
			LogDebug.d(TAG, "success request data!", ctx);
			saveResponse();
			break;
		case 2:
			LogDebug.e(TAG, "this error code is " + errorCode, ctx);
			ConstantParam.isLogin = false;
			callBack(response, errorCode, null);
			break;
		default:
			LogDebug.e(TAG, "this error code is " + errorCode, ctx);
			callBack(response, errorCode, null);
			break;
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

	/** The reply's ResultCode: 0 when absent, 2001 when not a number (as LoginAct reads it). */
	protected int getResultCode() {
		return getIntValue("ResultCode", 0, 2001);
	}

	/** A numeric field: absent gives absentValue, a value that is not a number gives badValue. */
	protected int getIntValue(String key, int absentValue, int badValue) {
		String value = response.getValueByParam(key);
		if (value == null || value.trim().length() == 0) {
			return absentValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return badValue;
		}
	}

	protected double getDoubleValue(String key) {
		String value = response.getValueByParam(key);
		try {
			return value == null ? 0 : Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Reads each object of the reply's JSON array key (none when absent). */
	protected <E> ArrayList<E> readList(String key, ItemReader<E> reader) {
		ArrayList<E> list = new ArrayList<E>();
		JSONObject json = response.getResponseJSONObject();
		JSONArray array = json == null ? null : json.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				list.add(reader.read(item));
			}
		}
		return list;
	}

	/** One page of key's items, with the page asked for and the reply's TotalCount. */
	protected <E> PageList<E> readPage(String key, int pageIndex, int pageSize,
			ItemReader<E> reader) {
		PageList<E> pageList = new PageList<E>();
		Pagination pagination = new Pagination();
		pagination.setPageIndex(pageIndex);
		pagination.setPageSize(pageSize);
		pageList.setPagination(pagination);
		pageList.setTotalCount(getIntValue("TotalCount", 0, 0));
		pageList.setList(readList(key, reader));
		return pageList;
	}

	/**
	 * Takes a login reply (as LoginBy3rdAccountAct does): the user's fields into ConstantParam,
	 * the account into the account pool and the preferences.
	 */
	protected void saveLogin(boolean autoLogin) {
		JSONObject json = response.getResponseJSONObject();
		ConstantParam.sessionId = json.optString("SessionId", ConstantParam.sessionId);
		ConstantParam.uin = json.optString("Uin", ConstantParam.uin);
		ConstantParam.userName = response.getValueByParam("UserName");
		ConstantParam.nickName = response.getValueByParam("NickName");
		ConstantParam.checkSum = json.optString("CheckSum", ConstantParam.checkSum);
		ConstantParam.autoLoginSign = json.optString("AutoLoginSign", "");
		ConstantParam.hasBind91 = !"0".equals(json.optString("HasBind91", "1"));
		ConstantParam.hasSetPassword = "1".equals(json.optString("HasSetPassword", "1").trim());
		ConstantParam.isGuestLogin = false;
		ConstantParam.isLogin = true;
		AccountPool.add(ctx, ConstantParam.userName, ConstantParam.autoLoginSign);
		LoginAccountPreferences.setIsAutoLogin(ctx, autoLogin);
		LoginAccountPreferences.setUserName(ctx, ConstantParam.userName);
		LoginAccountPreferences.setAutoLoginSign(ctx, ConstantParam.autoLoginSign);
		LoginAccountPreferences.setSIMNum(ctx, Util.getSimCardIMSI(ctx));
		LoginAccountPreferences.saveGlobalPreference(ctx);
	}

	/** Builds one list item from its JSON object. */
	protected interface ItemReader<E> {
		E read(JSONObject item);
	}
}
