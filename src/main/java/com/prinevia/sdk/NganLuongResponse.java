package com.prinevia.sdk;

/**
 * The server's reply, kept as it came.
 */
public class NganLuongResponse {

    private final String json;

    public NganLuongResponse(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
