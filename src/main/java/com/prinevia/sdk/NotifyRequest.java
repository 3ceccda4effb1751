/*
 * Describes the payment-notify call: a fixed endpoint under orderHost plus three name-value
 * parameters built from the order id, payment id and client id given to the constructor.
 */
package com.prinevia.sdk;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NotifyRequest extends BaseRequest {

    private String orderId = "";
    private String paymentId = "";
    private String clientId = "";

    /**
     * The arguments replace the empty-string defaults exactly as given, so a null argument leaves
     * a null field.
     */
    public NotifyRequest(String _orderId, String _paymentId, String _clientId) {
        this.orderId = _orderId;
        this.paymentId = _paymentId;
        this.clientId = _clientId;
    }

    /**
     * The Notify request url
     */
    public final static String NOTIFY_URL = orderHost + "/notify/notifyPayPal";

    @Override
    public String getBaseUrl() {
        return NOTIFY_URL;
    }

    /**
     * Get all query params
     */
    @Override
    public List<NameValuePair> getHttpParams() {
        // Builds a new list on every call, always in the order clientId, orderId, paymentId.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("clientId", this.clientId));
        params.add(new BasicNameValuePair("orderId", this.orderId));
        params.add(new BasicNameValuePair("paymentId", this.paymentId));
        return params;
    }


}
