package com.prinevia.sdk;

/**
 * The server's reply, kept as it came.
 */
public class NgNotifyResponse {

    private final String json;

    public NgNotifyResponse(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
