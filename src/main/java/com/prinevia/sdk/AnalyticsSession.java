/*
 * Process-wide collector of the device identity and user operations that are reported together as
 * one JSON document. Callers append Operation objects, each stamped with its client time. toJson
 * flattens the identity fields into a header and adds an array holding each operation with its
 * type and parameters.
 */
package com.prinevia.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsSession {

    /**
     * Created on the first getInstance call; AnalyticsReporter fills the identity fields before
     * serializing.
     */
    private static AnalyticsSession instance;

    public String appId;

    public String deviceId;
    public String macAddress;
    public String imei;
    public String countryCode;

    public String orderId;
    public String operateId;
    private ArrayList<Operation> operations;

    private AnalyticsSession() {
        operations = new ArrayList<Operation>();
    }

    public static AnalyticsSession getInstance() {
        if (instance == null) {
            instance = new AnalyticsSession();
        }
        return instance;
    }

    public void addOperation(Operation operation) {
        // Stamps the time in milliseconds, as text, under the ClientTime code, replacing any value
        // the caller set for that key.
        operation.putParam(LogParamKey.ClientTime, "" + System.currentTimeMillis());
        operations.add(operation);
    }

    public void clearOperations() {
        operations.clear();
    }

    /**
     * org.json drops a key whose value is put as null, so unset identity fields are left out of
     * the header. A parameter whose key equals the type code overwrites the type, because params
     * are put after it. On a JSONException the header built so far is returned.
     */
    public String toJson() {
        JSONObject header = new JSONObject();
        try {
            header.put(EventKey.AppId.getCode(), appId);
            header.put(EventKey.DeviceId.getCode(), deviceId);
            header.put(EventKey.MacAddress.getCode(), macAddress);
            header.put(EventKey.IMEI.getCode(), imei);
            header.put(EventKey.OperateId.getCode(), operateId);
            header.put(EventKey.CountryCode.getCode(), countryCode);
            header.put(EventKey.PrineViaOrderId.getCode(), orderId);

            JSONArray operationArray = new JSONArray();
            for (Operation operation : operations) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(LogParamKey.OPerateType.getCode(), operation.getType());

                HashMap<String, String> params = operation.getParams();
                for (Map.Entry<String, String> entry:params.entrySet()){
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                operationArray.put(jsonObject);

            }
            header.put(LogParamKey.Operations.getCode(), operationArray);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header.toString();
    }
}
