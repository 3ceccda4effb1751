package com.prinevia.sdk;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Tells the order server that a NganLuong payment came back.
 */
public class NgNotifyRequest extends BaseRequest {

    @Override
    public String getBaseUrl() {
        return orderHost + "/notify/notifyNganLuong";
    }

    @Override
    public List<NameValuePair> getHttpParams() {
        return new ArrayList<NameValuePair>();
    }
}
