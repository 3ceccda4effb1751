/*
 * Runs the SDK's setup handshake over HTTP. req first checks the device identifier, then builds
 * listeners on a new MessageHandler and posts a request made from device, key and app fields. Each
 * posted request's id is kept in reqData and its receive buffer in hashMap, so the listeners
 * ignore events for other ids and responseHttp can find the received bytes. A response code of 0
 * or 1005 stores session and server values in ConstantParam. The first 1002 stores the returned
 * public key and posts the request once more; other outcomes go to callBack with a code.
 */
package com.sdk.commplatform.act;

import NdSecret.nd.secret.util.DESede;
import NdSecret.nd.secret.util.Hex;
import NdSecret.nd.secret.util.RSA;

import android.content.Context;
import android.util.Log;

import com.nd.net.netengine.BufferData;
import com.nd.net.netengine.CNetHttpTransfer;
import com.nd.net.netengine.MessageHandler;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.HashParam;
import com.sdk.commplatform.util.LogDebug;
import com.sdk.commplatform.util.ManageEmulatorIMEI;
import com.sdk.commplatform.util.Util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 本类是用来管理发送与接收HTTP的通讯
 */
public class InitTransportAisleAct extends BaseAct {

	/**
	 * Created by netListener; the same instance is passed to the engine when posting and to
	 * netCancelTransfer, so it must exist before reqData runs.
	 */
	private MessageHandler messageHandler;
	/**
	 * Id returned by netPostGetData for the latest request; the retry after 1002 overwrites it, so
	 * later events for the earlier id are ignored.
	 */
	private int reqData;
	private HttpResponse response;
	/**
	 * Maps a request id to the buffer the engine fills; entries are removed only by closeHTTP.
	 */
	private HashMap<Integer, BufferData> hashMap = new HashMap<Integer, BufferData>();
	/**
	 * Allows one public-key refresh: the first 1002 calls pukeyInvalid, and a second 1002 is
	 * passed to the caller.
	 */
	private boolean fristReq = true;
	private String imei = null; // 这里需判断是否模拟器,是就获取错误码，否继续下面
	private ManageEmulatorIMEI manageEmulatorIMEI;

	// 发起请求
	public void req(Context ctx, CallbackListener callbackListener) {
		manageEmulatorIMEI = new ManageEmulatorIMEI();
		imei = manageEmulatorIMEI.getIMEI(ctx);
		// No request is posted here; the callback gets code 7, and response is still null at this
		// point.
		if (imei == null) {
			this.ctx = ctx;
			this.callbackListener = callbackListener;
			callBack(response, 7, null);
		} else {
			this.ctx = ctx;
			this.callbackListener = callbackListener;
			// Listeners must be attached before reqData hands messageHandler to the engine.
			netListener();
			LogDebug.d(TAG, "begin request data!", ctx);
			reqData();
		}
	}

	// 网络引擎侦听器
	private void netListener() {
		messageHandler = new MessageHandler();
		messageHandler.setOnProcessCompleteListener(new MessageHandler.OnProcessCompleteListener() {

			@Override
			public void onProcessComplete(int request, int response) {
				if (request == reqData) {
					responseHttp(request);
				}
			}
		});

		messageHandler.setOnBuildConnectListener(new MessageHandler.OnBuildConnectListener() {

			@Override
			public void onBuildConnect(int request, int error) {
				if (error != 0) {
					if (request == reqData) {
						closeHTTP();
						callBack(response, -2, null);
					}
				}
			}
		});

		messageHandler.setOnProcessErrorListener(new MessageHandler.OnProcessErrorListener() {

			@Override
			public void onProcessError(int arg0, int arg1, Exception arg2) {
				if (arg0 == reqData) {
					// 代表需要提示网络异常
					if (arg1 != 0) {
						closeHTTP();
						callBack(response, -2, null);
					}
				}
			}
		});

		messageHandler.setOnHTTPStatusListener(new MessageHandler.OnHTTPStatusListener() {

			@Override
			public void onHTTPStatus(int arg0, int arg1) {
				if (arg0 == reqData) {
					// 判断状态码是否正确
					if (arg1 < 200 || arg1 >= 400) {
						callBack(response, -2, null);
					}
				}
			}
		});
	}

	// 解析Response的输入流
	private void responseHttp(int request) {
		// Fetches the buffer that reqData stored under this id.
		BufferData bufferData = hashMap.get(request);
		// A missing or zero-length body is reported as -3 without parsing.
		if (bufferData.getByteBuffer() == null || bufferData.getByteBuffer().length == 0) {
			callBack(response, -3, null);
		} else {
			response = new HttpResponse(bufferData.getByteBuffer());
			if (!response.isValid()) {
				LogDebug.e(TAG, "Invalid data!", ctx);
				callBack(response, -3, null);
			} else {
				int code = response.getErrorCode();
				Log.d("accountlist code is", String.valueOf(code));
				switch (code) {
				case 0:
					LogDebug.d(TAG, "success request data!", ctx);
					// saveResponse delivers code 0 to the callback itself.
					saveResponse();
					break;
				case 2:
					LogDebug.e(TAG, "this error code is " + code, ctx);
					ConstantParam.isLogin = false;
					callBack(response, code, null);
					break;
				case 1002: {
					if (fristReq) {
						pukeyInvalid();
						fristReq = false;
					} else {
						callBack(response, code, null);
					}
				}
					break;
				// Treated like success: saveResponse reports 0 to the callback, not 1005.
				case 1005: {
					saveResponse();
				}
					break;
				default:
					LogDebug.e(TAG, "this error code is " + code, ctx);
					callBack(response, code, null);
					break;
				}
			}
		}
	}

	// pukey失效，需要重新获取pukey
	private void pukeyInvalid() {
		LogDebug.e("Login", "Public key is invalid!", ctx);
		String pukey = response.getValueByParam("PubKey");
		// Stores the new key, so getDAEncrypt encrypts with it while reqData builds the repeated
		// request.
		Util.setRsaPubKey(ctx, pukey);
		reqData();
	}

	// 保存响应参数
	private void saveResponse() {
		ConstantParam.tempSessionId = response.getValueByParam("SessionId");
		ConstantParam.serverTime = response.getValueByParam("ServerTime");
		ConstantParam.servicePhone = response.getValueByParam("ServicePhone");
		ConstantParam.appName = response.getValueByParam("AppName");
		// Always reports 0, both when reached from code 0 and from 1005.
		callBack(response, 0, null);// 设置callback
	}

	// 关闭网络引擎
	private void closeHTTP() {
		try {
			// Cancels the current id and drops its buffer; any exception is only printed.
			CNetHttpTransfer.getInstance().netCancelTransfer(reqData, messageHandler);
			hashMap.remove(reqData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 请求数据,调用后会发起请求
	private int reqData() {
		BufferData bufferData = new BufferData();
		reqData = CNetHttpTransfer.getInstance().netPostGetData(
				AddressActUtil.getInstance().getUrlByAct(1, Constant.url),
				setReqData(), bufferData, null, messageHandler, ctx);
		// Stores the buffer under the new id so onProcessComplete can hand it to responseHttp.
		hashMap.put(reqData, bufferData);
		return reqData;
	}

	// 获取到请求的数据(BYTE(byte[]))
	private byte[] setReqData() {
		HttpRequest httpRequestHead = new HttpRequest((byte) 0,
				(short) 1, ctx);
		return httpRequestHead.getHttpRequestData(setReqParam());
	}

	// 请求的参数
	private HashMap<String, String> setReqParam() {
		LogDebug.d("TAG", "Set request parameters!", ctx);
		HashParam<String, String> hashMap = new HashParam<String, String>();
		hashMap.putParam(Util.byteDecode("AF8A9DB49A86"), Util.getPubKey(ctx));
		// The DES key is encrypted with the stored RSA public key and hex-encoded; a null key
		// gives null.
		hashMap.putParam(Util.byteDecode("AC969891"), getDAEncrypt(Util.getDesKey()));
		hashMap.putParam(Util.byteDecode("B6B2ACB6"), ManageEmulatorIMEI.getIMSI(ctx));
		hashMap.putParam(Util.byteDecode("B6B2BAB6"), imei);
		hashMap.putParam(Util.byteDecode("AF939E8B99908D92"),
				"8");
		hashMap.putParam(Util.byteDecode("AC9C8D9A9A91A8969B8B97"), String.valueOf(Util.getScreenWidth(ctx)));
		hashMap.putParam(Util.byteDecode("AC9C8D9A9A91B79A9698978B"), String.valueOf(Util.getScreenHeight(ctx)));
		hashMap.putParam(Util.byteDecode("AF9790919AAB868F9A"), Util.getDeviModel());
		// The app key is encrypted with the same DES key whose RSA-encrypted form is sent in the
		// line above.
		hashMap.putParam(Util.byteDecode("AC8C560FC0325CAA6049"), getDESede(ConstantParam.appKey));
		hashMap.putParam(Util.byteDecode("AF939E8B99908D92A99A8D8C969091"), "1.1.1.0");
		return hashMap;
	}
	
	// encrypt AppKey with the DES key
	private String getDESede(String appKey) {
		String appKey_encrypt = null;
		DESede des3 = new DESede(Util.getDesKey());
		// A null or blank appKey returns null, and so does any exception thrown during encryption.
		if (appKey == null || appKey.trim().equals("".trim())) {
		} else {
			try {
				appKey_encrypt = Hex.byte2hex(des3.encryptStr(appKey));
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return appKey_encrypt;
	}

	// RSA公钥加密， DA加密
	private String getDAEncrypt(byte[] da) {

		if (da == null) {
			return null;
		} else {
			// Uses the key from Util.getRsaPubKey, which pukeyInvalid may have replaced before a
			// retry.
			byte[] daMi2 = RSA.encrypt(Util.getRsaPubKey(ctx), da);
			return Hex.byte2hex(daMi2);
		}
	}

}
