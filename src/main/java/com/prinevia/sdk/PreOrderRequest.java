/*
 * Collects the fields of a pre-order through setters and turns them into the request sent to the
 * preOrder path under the inherited orderHost. getHttpParams reads the fields as they stand when
 * it is called, so every setter the caller needs must run first. Fields never set are handed to
 * addParam as null or 0. The sign is supplied by the caller and is not computed here, so it has to
 * match the other values already set.
 */
package com.prinevia.sdk;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Places an order with the order server before a channel is chosen; the server answers with a
 * PayInfo.
 */
public class PreOrderRequest extends BaseRequest {

    private String phoneNumber;
    private String appId;
    private String requestTime;
    private String country;
    private String cpOrderId;
    private String cpOrderTime;
    private String cpUserId;
    private String currency;
    private String productName;
    private String extraField;
    private String language;
    private String mccMnc;
    private String deviceInfo;
    private String productDetail;
    private String sign;
    /**
     * These three flags are plain ints. No range is checked here, so whatever the caller sets
     * reaches the server unchanged.
     */
    private int isCpDeal;
    private int orderType;
    private int partPay;
    /**
     * The amount is not checked either: a negative amount or 0 is sent as given.
     */
    private double amount;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpOrderTime(String cpOrderTime) {
        this.cpOrderTime = cpOrderTime;
    }

    public void setCpUserId(String cpUserId) {
        this.cpUserId = cpUserId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setExtraField(String extraField) {
        this.extraField = extraField;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMccMnc(String mccMnc) {
        this.mccMnc = mccMnc;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setIsCpDeal(int isCpDeal) {
        this.isCpDeal = isCpDeal;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPartPay(int partPay) {
        this.partPay = partPay;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public String getBaseUrl() {
        // orderHost is read at call time, so the URL follows whatever host BaseRequest holds at
        // that moment while the path stays fixed.
        return orderHost + "/api/order/preOrder";
    }

    @Override
    public List<NameValuePair> getHttpParams() {
        // Each call builds a new list from the fields' current values, so a caller may change the
        // returned list without touching this request.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        addParam(params, "appId", appId);
        addParam(params, "cpOrderId", cpOrderId);
        addParam(params, "cpOrderTime", cpOrderTime);
        addParam(params, "cpUserId", cpUserId);
        addParam(params, "amount", amount);
        addParam(params, "currency", currency);
        addParam(params, "productName", productName);
        addParam(params, "productDetail", productDetail);
        addParam(params, "country", country);
        addParam(params, "language", language);
        addParam(params, "mccMnc", mccMnc);
        addParam(params, "phoneNumber", phoneNumber);
        addParam(params, "deviceInfo", deviceInfo);
        addParam(params, "isCpDeal", isCpDeal);
        addParam(params, "orderType", orderType);
        addParam(params, "partPay", partPay);
        addParam(params, "extraField", extraField);
        addParam(params, "requestTime", requestTime);
        // sign is added last, after requestTime. The pairs are handed on in the order of these
        // lines.
        addParam(params, "sign", sign);
        return params;
    }
}
