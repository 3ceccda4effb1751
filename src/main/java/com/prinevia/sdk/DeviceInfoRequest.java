/*
 * Device description sent to the log endpoint. Its toString emits an identity header plus an
 * operations array, here holding a single entry of type 100 with the device details.
 * CacheUploadTask replays the cached text through OrderLogRequest in the same way it replays a
 * session.
 */
package com.prinevia.sdk;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoRequest extends BaseRequest {

    /**
     * Strings default to empty rather than null, so every key still appears in the JSON;
     * clientTime defaults to 0.
     */
    public String appId = "";
    public String deviceId = "";
    public String macAddress = "";
    public String imei = "";
    public String osVersion = "";
    public String network = "";
    public String screenSize = "";
    public String pixelScale = "";
    public String deviceBand = "";
    public long clientTime;
    public String mccMnc = "";
    public String countryCode = "";

    @Override
    public String getBaseUrl() {
        // Reads openHost at call time, so the sandbox switch applies if it was made earlier.
        return openHost + "/api/order/log.htm";
    }

    @Override
    public List<NameValuePair> getHttpParams() {
       return null;
    }

    @Override
    public String toString() {
        JSONObject header = new JSONObject();
        try {
            header.put(LogParamKey.AppId.getCode(), appId);
            header.put(LogParamKey.DeviceId.getCode(), deviceId);
            header.put(LogParamKey.MacAddress.getCode(), macAddress);
            header.put(LogParamKey.IMEI.getCode(), imei);
            header.put(EventKey.CountryCode.getCode(), countryCode);

            JSONObject object = new JSONObject();
            object.put(LogParamKey.OPerateType.getCode(), 100);
            object.put(LogParamKey.OSVersion.getCode(), osVersion);
            object.put(LogParamKey.Network.getCode(), network);
            object.put(LogParamKey.ScreenSize.getCode(), screenSize);
            object.put(LogParamKey.PixelScale.getCode(), pixelScale);
            object.put(LogParamKey.DeviceBand.getCode(), deviceBand);
            object.put(LogParamKey.ClientTime.getCode(), clientTime);
            // The mccMnc value is written under the DeviceModel code.
            object.put(LogParamKey.DeviceModel.getCode(), mccMnc);

            JSONArray array = new JSONArray();
            array.put(object);

            header.put(LogParamKey.Operations.getCode(), array);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header.toString();
    }
}
