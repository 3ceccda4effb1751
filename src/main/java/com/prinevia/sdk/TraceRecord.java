/*
 * Parses a trace reply when it is constructed. Only data is read and the top-level code is
 * ignored. getJSONObject throws JSONException when data is missing, so a reply without data never
 * yields a record.
 */
package com.prinevia.sdk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order server's answer to a TraceBean: {"code":..,"data":{"serialNumber","status","userId",
 * "amount","currency","orderId"}}. Status 0 means the trace was accepted.
 */
public class TraceRecord implements Serializable {

    private String serialNumber;
    private int status;
    private String userId;
    private double amount;
    private String currency;
    private String orderId;

    public TraceRecord(String json) throws JSONException {
        JSONObject data = new JSONObject(json).getJSONObject("data");
        // optString gives an empty string, not null, for a missing field, so WebChannelView then
        // sends an empty serialNumber.
        serialNumber = data.optString("serialNumber");
        // The default of -1 keeps a missing status from being read as the accepted value 0.
        status = data.optInt("status", -1);
        userId = data.optString("userId");
        amount = data.optDouble("amount", 0);
        currency = data.optString("currency");
        orderId = data.optString("orderId");
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderId() {
        return orderId;
    }
}
