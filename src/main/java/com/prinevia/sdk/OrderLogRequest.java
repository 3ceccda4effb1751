/*
 * Describes an order-log call at a fixed path under openHost, keyed by a single order id, which
 * toString returns.
 */
package com.prinevia.sdk;

import java.util.List;

import org.apache.http.NameValuePair;

public class OrderLogRequest extends BaseRequest {

    private static final String TAG = OrderLogRequest.class.getName();
    private String orderId;


    public OrderLogRequest(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getBaseUrl() {
        return openHost + "/api/order/log.htm";
    }

    @Override
    public List<NameValuePair> getHttpParams() {
        // Returns null, not an empty list, so any code that reads these parameters has to handle
        // null.
        return null;
    }

    @Override
    public String toString() {
        return orderId;
    }
}
