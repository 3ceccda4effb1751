/*
 * Holds the order details a caller supplies, which PrineViaMainActivity reads to build and sign
 * its pre-order and trace requests. It is passed between screens as a Serializable extra. Setters
 * store values as given, with no checks. Two flags are exposed as ints: the is-cp-deal value as 1
 * or 0, and partPay as 1 or 0 through getPartPay. toString joins the fields with commas for
 * analytics messages and writes *** in place of the secret.
 */
package com.prinevia.paysdk;

import java.io.Serializable;

public class Order implements Serializable {

    private String orderId;
    private String currency;
    private double amount;
    private String productName;
    private String country;
    private String cpOrderTime;
    private String cpUserId;
    /**
     * Stored as an int rather than a boolean: setIsCpDeal writes 1 or 0, getIsCpDeal is true only
     * for exactly 1, and getIsCpDealValue returns the raw number sent in the pre-order request.
     */
    private int isCpDealValue;
    /**
     * Passed to createSign when the activity signs its pre-order, trace and status requests.
     */
    private String appSecret;
    /**
     * Starts as an empty string, so an order that never calls setProductDetail sends "" rather
     * than null in the pre-order request.
     */
    private String productDetail = "";
    /**
     * Defaults to allowing partial payment; it is read back as 1 or 0 through getPartPay.
     */
    private boolean partPay = true;
    
    
    @Override
    public String toString() {
        // The field order here is fixed and differs from the declaration order: cpUserId comes
        // before isCpDealValue and cpOrderTime. A null field prints as "null", and an amount of
        // 9.99 appears as "9.99,".
        StringBuffer buffer = new StringBuffer();
        buffer.append(orderId + ",");
        buffer.append(currency + ",");
        buffer.append(amount + ",");
        buffer.append(productName + ",");
        buffer.append(country + ",");
        buffer.append(cpUserId + ",");
        buffer.append(isCpDealValue + ",");
        buffer.append(cpOrderTime + ",");
        // the app secret is masked so it never ends up in reports
        buffer.append("***" + ",");
        buffer.append(partPay + ",");
        buffer.append(productDetail);
        return buffer.toString();
    }
    
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
    public String getAppSecret() {
        return appSecret;
    }

    public String getOrderID() {
        return orderId;
    }

    public void setOrderID(String orderID) {
        this.orderId = orderID;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCpOrderTime() {
        return cpOrderTime;
    }
    
    public void setCpOrderTime(String cpOrderTime) {
        this.cpOrderTime = cpOrderTime;
    }
    
    public String getCpUserId() {
        return cpUserId;
    }

    public void setCpUserId(String cpUserId) {
        this.cpUserId = cpUserId;
    }

    public int getIsCpDealValue() {
        return isCpDealValue;
    }

    public boolean getIsCpDeal() {
        return isCpDealValue == 1;
    }

    public void setIsCpDeal(boolean isCpDeal) {
        this.isCpDealValue = isCpDeal ? 1 : 0;
    }
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
    public String getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public void setPartPay(boolean partPay) {
        this.partPay = partPay;
    }
    
    /**
     * Returns 1 for true and 0 for false, because the pre-order request takes the flag as an int.
     */
    public int getPartPay() {
        return partPay ? 1 : 0;
    }
}
