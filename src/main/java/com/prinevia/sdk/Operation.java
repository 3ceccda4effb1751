/*
 * One recorded user action: an integer type plus string parameters keyed by their code, serialized
 * by AnalyticsSession.toJson.
 */
package com.prinevia.sdk;

import java.util.HashMap;

public class Operation {

    private int type;
    private HashMap<String, String> params;

    public Operation(int type) {
        this.type = type;
        params = new HashMap<String, String>();
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller show up in the serialized
     * output.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public void putParam(EventKey key, String value) {
        putParam(key.getCode(), value);
    }
    public void putParam(LogParamKey key, String value) {
        putParam(key.getCode(), value);
    }

    public void putParam(EventKey key, ErrorMessages error) {
        putParam(key.getCode(), error.getMessage());
    }

    /**
     * Every overload ends in a put on the HashMap, so a repeated key keeps only its last value.
     */
    private void putParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * The int is stored as its decimal text.
     */
    public void putParam(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void putParam(String key, ErrorMessages error) {
        params.put(key, String.valueOf(error.getMessage()));
    }
}
