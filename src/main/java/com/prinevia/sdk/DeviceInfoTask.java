/*
 * Background task that gathers the device's identity, OS, network, screen and carrier details into
 * a DeviceInfoRequest and posts its JSON; an empty reply fails the task with a server error.
 */
package com.prinevia.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.prinevia.paysdk.utils.Utils;

import java.io.IOException;

import org.json.JSONException;

public class DeviceInfoTask extends BackgroundTask<Object, Void, Void> {

    protected DeviceInfoRequest deviceInfoRequest;

    @Override
    protected Object doInBackground(Object[] params) throws IOException, JSONException, TaskException {
        return sendDeviceInfo(params);
    }

    public DeviceInfoTask(Context context) {
        super(context);
    }

    protected Void sendDeviceInfo(Object... params) throws IOException, JSONException, TaskException {
        // Stored in the field before posting, so onError in AnalyticsReporter can write it to the
        // cache.
        deviceInfoRequest = collectDeviceInfo();
        String result = HttpClient.getInstance().post(context, deviceInfoRequest.getBaseUrl(), deviceInfoRequest.toString());
        if (TextUtils.isEmpty(result)) {
            throw new TaskException(TaskErrorType.SERVER_ERROR);
        } else {
            return null;
        }

    }

    private DeviceInfoRequest collectDeviceInfo() {
        DeviceInfoRequest request = new DeviceInfoRequest();

        request.appId = Utils.getAppId(context);
        request.deviceId = Utils.getDeviceId(context);
        request.macAddress = Utils.getMacAddress(context);
        request.imei = Utils.getIMEI(context);
        request.osVersion = Build.VERSION.RELEASE;
        request.countryCode = Utils.getCountryIso(context, "");

        // Network codes: 0 with no network, 2 on Wi-Fi, 1 for any other connection.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (NetworkUtils.isWifiConnected(context)) {
                request.network = "2";
            } else {
                request.network = "1";
            }
        } else {
            request.network = "0";
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height comes first, so a 1080 by 1920 portrait screen gives 1920*1080; the density is
        // sent in its text form, such as 3.0.
        request.screenSize = "" + dm.heightPixels + "*" + dm.widthPixels;
        request.pixelScale = "" + dm.density;
        request.deviceBand = Build.BRAND + " " + Build.MODEL;
        // Milliseconds since the epoch, taken when the details are collected rather than when they
        // are posted.
        request.clientTime = System.currentTimeMillis();
        request.mccMnc = Utils.getMCCMNC(context);

        return request;
    }

}
