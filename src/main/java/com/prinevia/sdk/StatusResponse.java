/*
 * Parses one status reply when it is constructed and exposes the result read-only. The code is
 * always read. The data block is read only when the code is not -1 and data is present; otherwise
 * every other field keeps its default: a null state, false, 0 and a null currency.
 */
package com.prinevia.sdk;

import com.prinevia.paysdk.PaymentState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order server's answer to a StatusRequest: {"code":..,"data":{"status","consumeStatus",
 * "realAmount","realCurrency","rate"}}. Code -1 is a server error and carries no data.
 */
public class StatusResponse {

    private int code;
    private PaymentState paymentState;
    private boolean consumed;
    private double realAmount;
    private String realCurrency;
    private double rate;

    public StatusResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        code = object.getInt("code");
        JSONObject data = object.optJSONObject("data");
        // Both checks are needed: a reply whose code is not -1 can still lack data, and
        // optJSONObject then yields null instead of throwing.
        if (code != -1 && data != null) {
            // getInt throws JSONException when data has no status, so the constructor fails as a
            // whole instead of leaving a partly filled object.
            paymentState = PaymentStatusMap.paymentStatusByCode.get(data.getInt("status"));
            consumed = data.optInt("consumeStatus") == 1;
            realAmount = data.optDouble("realAmount", 0);
            realCurrency = data.optString("realCurrency");
            rate = data.optDouble("rate", 0);
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Money has arrived, in full or in part.
     */
    public boolean isPaid() {
        // A null state (code -1 or no data) matches none of the four, so isPaid is false in that
        // case.
        return paymentState == PaymentState.STATUS_SUCCESS || paymentState == PaymentState.STATUS_PART
                || paymentState == PaymentState.STATUS_FULL || paymentState == PaymentState.STATUS_EXCESS;
    }

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public String getRealCurrency() {
        return realCurrency;
    }

    public double getRate() {
        return rate;
    }
}
