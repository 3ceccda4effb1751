/*
 * Parses a JSON server reply into a result code and, unless that code is -1, reads status and
 * consumeStatus from its "data" object.
 */
package com.prinevia.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResult {

    private int code;
    private int status;
    private int consumeStatus;


    public int getCode() {
        return code;
    }


    public PayResult(String result) {
        parse(result);
    }

    /**
     * optInt leaves code at 0 when the field is absent, and a malformed reply is caught, which
     * leaves all three fields at 0.
     */
    private void parse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            code = object.optInt("code");
            if (code != -1) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    status = data.optInt("status");
                    consumeStatus = data.optInt("consumeStatus");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
