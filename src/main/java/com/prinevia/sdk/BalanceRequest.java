/*
 * Builds a balance query against the inherited apiHost; the openId and currency set beforehand
 * become its two parameters, added in that order.
 */
package com.prinevia.sdk;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Asks for the wallet balance of an account in a currency.
 */
public class BalanceRequest extends BaseRequest {

    private String openId;
    private String currency;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String getBaseUrl() {
        return apiHost + "/api/account/balance";
    }

    @Override
    public List<NameValuePair> getHttpParams() {
        // A fresh list on each call, so repeated calls never pile up duplicate parameters.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addParam(params, "openId", openId);
        addParam(params, "currency", currency);
        return params;
    }
}
