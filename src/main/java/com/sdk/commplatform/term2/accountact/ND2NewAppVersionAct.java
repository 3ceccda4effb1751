package com.sdk.commplatform.term2.accountact;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.entry.NewAppVersionInfo;
import com.sdk.commplatform.util.HashParam;

/**
 * 检查版本更新: sends the app's package, the OS version and the app's version code; the reply says
 * whether a newer version is there (UpdateType 0 none, 1 forced, 2 optional) and where.
 */
public class ND2NewAppVersionAct extends RequestAct<NewAppVersionInfo> {

	private final short ACT = 408;

	public int req(String packageName, String osVersion, String appVersionCode, Context ctx,
			CallbackListener<NewAppVersionInfo> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		param.putParam("PackageName", packageName);
		param.putParam("OsVersion", osVersion);
		param.putParam("AppVersion", appVersionCode);
		return send(ACT, Constant.url, (byte) 0, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		NewAppVersionInfo info = new NewAppVersionInfo();
		info.setUpdateType(getIntValue("UpdateType", 0, 0));
		info.setNewVersion(response.getValueByParam("NewVersion"));
		info.setNewVersionUrl(response.getValueByParam("NewVersionUrl"));
		info.setSoftSize(getIntValue("SoftSize", -1, -1));
		info.setNotify(response.getValueByParam("Notify"));
		info.setAppName(response.getValueByParam("AppName"));
		callBack(response, 0, info);
	}
}
