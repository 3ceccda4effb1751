/*
 * Builds the act-58 request from a UserInfo, putting only its non-null fields. When the reply's
 * result is 0, a returned NickName is copied into ConstantParam.nickName. The raw response and
 * result code then go to the callback.
 */
package com.sdk.commplatform.term2.accountact;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.Sex;
import com.sdk.commplatform.entry.UserInfo;
import com.sdk.commplatform.util.HashParam;

/**
 * 修改个人信息: sends the user's own fields as UserInfoAct reads them back (Sex 1 male, 2 female,
 * 0 not given); a null field is not changed.
 */
public class ModifyUserInfoAct extends RequestAct {

	private final short ACT = 58;

	public int req(UserInfo userInfo, Context ctx, CallbackListener callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		putField(param, "NickName", userInfo.getNickName());
		putField(param, "TrueName", userInfo.getTrueName());
		putField(param, "BornYear", userInfo.getBornYear());
		putField(param, "BornMonth", userInfo.getBornMonth());
		putField(param, "BornDay", userInfo.getBornDay());
		putField(param, "Province", userInfo.getProvince());
		putField(param, "City", userInfo.getCity());
		// Male maps to 1, Female to 2 and any other value to 0; a null sex sends no Sex parameter
		// at all.
		if (userInfo.getSex() != null) {
			param.putParam("Sex", userInfo.getSex() == Sex.Male ? "1"
					: userInfo.getSex() == Sex.Female ? "2" : "0");
		}
		return send(ACT, Constant.url, (byte) 2, param, ctx, callbackListener);
	}

	/**
	 * Dropping nulls means only the fields set on userInfo go out, so a partly filled UserInfo
	 * changes only those fields.
	 */
	private void putField(HashParam<String, String> param, String key, String value) {
		if (value != null) {
			param.putParam(key, value);
		}
	}

	@Override
	protected void saveResponse() {
		int resultCode = getResultCode();
		String nickName = response.getValueByParam("NickName");
		// The cached nickname changes only on result 0, and only when the reply carries a
		// NickName; a failure leaves it as it was.
		if (resultCode == 0 && nickName != null) {
			ConstantParam.nickName = nickName;
		}
		// The callback gets no data object, only the response and the result code.
		callBack(response, resultCode, null);
	}
}
