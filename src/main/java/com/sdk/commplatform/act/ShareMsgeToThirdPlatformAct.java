package com.sdk.commplatform.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.util.HashParam;

import NdSecret.nd.secret.util.Base64;

/**
 * 分享到第三方平台: sends a message, and an image when there is one (base64, as UploadPhotoAct
 * sends a photo), to a bound third-party account. The answer is the code (the reply's ResultCode).
 */
public class ShareMsgeToThirdPlatformAct extends RequestAct {

	private final short ACT = 801;

	public int req(String msg, String accountType, byte[] bmpBytes, Context ctx,
			CallbackListener callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("Msg", msg);
		param.putParam("ThirdPlatformType", accountType);
		if (bmpBytes != null && bmpBytes.length > 0) {
			param.putParam("ImgData", new String(Base64.encode(bmpBytes)));
		}
		return send(ACT, Constant.url, (byte) 2, param, ctx, callbackListener);
	}
}
