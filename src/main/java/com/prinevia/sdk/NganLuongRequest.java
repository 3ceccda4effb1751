package com.prinevia.sdk;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posted to the order server to start a NganLuong payment.
 */
public class NganLuongRequest extends BaseRequest {

    @Override
    public String getBaseUrl() {
        return orderHost + "/api/nganluong/order";
    }

    @Override
    public List<NameValuePair> getHttpParams() {
        return new ArrayList<NameValuePair>();
    }
}
