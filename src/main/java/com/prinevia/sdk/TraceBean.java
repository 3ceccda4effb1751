/*
 * Holds the fields of a trace request and turns them into the pair list sent to the trace path
 * under the inherited orderHost. It is Serializable, so a filled bean can be passed between
 * components. WebPagePaymentUI reuses the same getHttpParams list to build the query of the
 * channel's page, so the names and order here also shape that URL.
 */
package com.prinevia.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Registers the channel the user picked for an order; the server answers with a TraceRecord.
 */
public class TraceBean extends BaseRequest implements Serializable {

    /**
     * channelId stays 0 when it is never set, while the string fields stay null.
     */
    private int channelId;
    private String channelCode;
    private String userId;
    private String userName;
    private String cyOrderId;
    private String appId;
    private String extra;
    private String productName;
    private String sign;

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCyOrderId(String cyOrderId) {
        this.cyOrderId = cyOrderId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String getBaseUrl() {
        return orderHost + "/api/order/trace";
    }

    @Override
    public List<NameValuePair> getHttpParams() {
        // A new list is built on each call. WebPagePaymentUI appends each pair, in this order, as
        // a query parameter.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addParam(params, "appId", appId);
        addParam(params, "cyOrderId", cyOrderId);
        addParam(params, "channelId", channelId);
        addParam(params, "channelCode", channelCode);
        addParam(params, "userId", userId);
        addParam(params, "userName", userName);
        addParam(params, "productName", productName);
        addParam(params, "extra", extra);
        addParam(params, "sign", sign);
        return params;
    }
}
