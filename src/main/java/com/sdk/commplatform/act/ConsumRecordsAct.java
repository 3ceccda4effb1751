/*
 * Fetches one page of consumption records for an app and turns the reply into a PageList of
 * PayRecord. req stores appId, pageNo and pageSize, which feed both the request parameters and the
 * Pagination attached to every result. netListener must create the handler before reqData posts
 * with it. On code 0, saveResponse parses TotalCount and the row-packed Data string and makes the
 * callback itself; every other outcome calls back with a page that carries only pagination.
 */
package com.sdk.commplatform.act;

import android.content.Context;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.entry.PayRecord;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;

import java.util.ArrayList;
import java.util.HashMap;

public class ConsumRecordsAct extends BaseAct {

	/**
	 * Set by req and read twice: as request parameters in setReqParam, and as the pagination
	 * copied into each PageList from getPageList.
	 */
	private int appId;
	private int pageNo;
	private int pageSize;
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	private MessageHandler messageHandler;
	private int reqData;
	private HttpResponse response;

	/**
	 * 请求历史消费记录
	 * 
	 * @param appId
	 * @param pageNo
	 * @param pageSize
	 * @param ctx
	 * @param callback
	 * @return
	 */
	public int req(int appId, int pageNo, int pageSize, Context ctx,
			CallbackListener callback) {
		this.appId = appId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.ctx = ctx;
		this.callbackListener = callback;
		netListener();
		LogDebug.d(TAG, "begin request data!", this.ctx);
		return reqData();

	}

	/**
	 * 注册网络引擎监听----消息处理器
	 */
	private void netListener() {
		messageHandler = new MessageHandler();
		// 处理消息
		messageHandler
				.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {
					// NetCall的回调 requestid:请求的ID errorCode:错误码
					@Override
					public void onProcessComplete(int requestid, int errorCode) {
						if (requestid == reqData) {
							responseHttp(requestid);
						}
					}
				});
		// 连接完成（简单的说，就是NetCall中的aysncCall连接完成并返回）
		messageHandler
				.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {
					// requestid:请求的ID ;connid:连接的ID
					@SuppressWarnings("rawtypes")
					@Override
					public void onBuildConnect(int requestid, int connid) {
						if (connid != 0 && requestid == reqData) {
							closeHTTP();
							// Even a failure before any reply hands the caller a PageList that
							// echoes the requested page index and size.
							callBack(response, -2, getPageList());
						}
					}
				});
		// 处理错误
		messageHandler
				.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {
					// requestid:请求的ID ;errorCode:错误码
					@SuppressWarnings("rawtypes")
					@Override
					public void onProcessError(int requestid, int errorCode, Exception e) {
						if (requestid == reqData && errorCode != 0) {
							closeHTTP();
							callBack(response, -2, getPageList());
						}
					}

				});
	}
	
	/**
	 * 解析数据并回调结果
	 */
	private void responseHttp(int reqData) {
		BufferData data = hashMap.get(reqData);
		closeHTTP();
		if (data.getByteBuffer() == null || data.getByteBuffer().length == 0) {
			callBack(response, -3, getPageList());
			return;
		}
		response = new HttpResponse(data.getByteBuffer());

		if (!response.isValid()) {
			LogDebug.e(TAG, "Invalid data!", ctx);
			callBack(response, -3, getPageList());
			return;
		}
		
		int errorCode = response.getErrorCode();
		// Case 0 does not call back here; saveResponse does so after parsing. Code 2 resets
		// ConstantParam.isLogin and leaves the session id untouched.
		switch (errorCode) {
		case 0:
			LogDebug.d(TAG, "success request data!", ctx);
			// 请求成功
			// 返回解析后的结果
			saveResponse(errorCode);
			
			break;
		case 2:
			LogDebug.e(TAG, "this error code is " + errorCode, ctx);
			ConstantParam.isLogin = false;
			callBack(response, errorCode, getPageList());
			break;

		default:
			LogDebug.e(TAG, "this error code is " + errorCode, ctx);
			callBack(response, errorCode, getPageList());
			break;
		}
	}

	/**
	 * 解析返回数据
	 */
	@SuppressWarnings("unchecked")
	private void saveResponse(int errorCode) {
		PageList<PayRecord> pageList = getPageList();
		/*** 返回的总数量 **/
		String totalCountStr = response.getValueByParam("TotalCount");
		int totalCount = 0;
		if (totalCountStr == null) {
			totalCount = 0;
		} else {
			// A missing TotalCount gives 0; a non-numeric value throws NumberFormatException out
			// of saveResponse, and no callback is made.
			totalCount = Integer.valueOf(totalCountStr);
		}
		
		pageList.setTotalCount(totalCount);
		/** 数据包 **/
		String dataStr = response.getValueByParam("Data");

		ArrayList<PayRecord> list = new ArrayList<PayRecord>();
		PayRecord pr = null;
		// 数据包中，行操作符
		String splitRow = ";";
		// 数据包中，列操作符
		String splitCol = ",";
		// 行
		String[] rowsData;
		// 列
		String[] colsData;
		// A null or blank Data yields an empty list, but the total count is still set and the
		// callback still runs.
		if (dataStr != null && !dataStr.trim().equals("".trim())) {
			rowsData = dataStr.split(splitRow);
			for (String row : rowsData) {
				// String.split drops trailing empty fields, so a row such as "A,B,C,D,1,2,x,"
				// splits into 7 parts and is skipped by the length check below.
				colsData = row.split(splitCol);
				// Rows with at least 8 columns are mapped: 0 serial, 1 app name, 2 time, 3 product
				// name, 4 count, 5 amount, 7 type. Column 6 is not read and columns past 7 are
				// ignored. For example, "S1,G,T,P,2,,x,1" gives count 2, amount 0.0 and type 1.
				if (colsData.length < 8 || colsData == null) {
					continue;
				} else {
					// 实例购买记录Model。顺序为：
					/** 流水号 **/
					pr = new PayRecord();
					pr.setSerial(colsData[0]);
					/** 产品名称 **/
					pr.setProductName(colsData[3]);
					/** 充值时间 **/
					pr.setTime(colsData[2]);
					/** 数量 **/
					pr.setCount(Integer.parseInt(colsData[4]));
					/** 花费增币 **/
					String payWatei = colsData[5];
					// An empty amount column is read as 0, so Double.parseDouble never sees an
					// empty string.
					if (payWatei.equals("")) {
						payWatei = "0";
					}
					pr.setPayWaktiGold(Double.parseDouble(payWatei));
					/** 类型 **/
					pr.setType(Integer.parseInt(colsData[7]));
					/** 游戏名称 **/
					pr.setAppName(colsData[1]);
					list.add(pr);
				}
			}
		}
		
		pageList.setList(list);
		callBack(response, errorCode, pageList);
	}

	// 构造带分页信息的结果
	@SuppressWarnings({"unused", "unchecked" })
	private PageList getPageList() {
		// Sets only the pagination, from the requested page index and size; the total count and
		// the list are not set here.
		PageList pageList = new PageList();
		Pagination pageNation = new Pagination();
		pageNation.setPageIndex(pageNo);
		pageNation.setPageSize(pageSize);
		pageList.setPagination(pageNation);
		
		return pageList;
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
		BufferData buffer = new BufferData();
		CNetHttpTransfer br = CNetHttpTransfer.getInstance();
		// The URL comes from action 0x0b under Constant.payUrl, while the header in setReqData
		// uses 105; the two values are set separately.
		reqData = br.netPostGetData(
				AddressActUtil.getInstance().getUrlByAct(
						(short) 0x0b, Constant.payUrl), setReqData(), buffer,
						null, messageHandler, ctx);
		hashMap.put(reqData, buffer);
		return reqData;
	}

	/**
	 * 设置请求头
	 * 
	 * @return
	 */
	private byte[] setReqData() {
		// 构造sdkhead
		HttpRequest httpRequestHead = new HttpRequest(
				(byte) 0, (short) 105, this.ctx);
		return httpRequestHead.getHttpRequestData(setReqParam());
	}

	private HashMap<String, String> setReqParam() {
		LogDebug.d("TAG", "Set request parameters!", ctx);
		// 构造sdkparam
		HashParam<String, String> param = new HashParam<String, String>();

		param.putParam("AppId", String.valueOf(appId));
		param.putParam("PageNo", String.valueOf(pageNo));
		param.putParam("PageSize", String.valueOf(pageSize));

		return param;
	}
}
