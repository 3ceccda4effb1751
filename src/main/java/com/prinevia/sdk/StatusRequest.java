/*
 * Holds the app id, order id, operate id and sign for one status query. getBaseUrl points at the
 * status path under the inherited orderHost, and getHttpParams lists the four fields in a fixed
 * order.
 */
package com.prinevia.sdk;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Asks the order server for the state of one order.
 */
public class StatusRequest extends BaseRequest {

    private String cyOrderId;
    private String appId;
    private String operateId;
    private String sign;

    public void setCyOrderId(String cyOrderId) {
        this.cyOrderId = cyOrderId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String getBaseUrl() {
        return orderHost + "/api/order/status";
    }

    @Override
    public List<NameValuePair> getHttpParams() {
        // The list is rebuilt on every call, so the same request can be sent again after operateId
        // or sign is changed.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addParam(params, "appId", appId);
        addParam(params, "cyOrderId", cyOrderId);
        addParam(params, "operateId", operateId);
        addParam(params, "sign", sign);
        return params;
    }
}
