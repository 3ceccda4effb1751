/*
 * Serializable order data from the server: id, currency, amount, status and the channel
 * categories. The dialog shows the currency and amount and builds its channel list from the
 * categories.
 */
package com.prinevia.sdk;

import java.io.Serializable;
import java.util.List;

public class OrderSummary implements Serializable{

    private String orderId;
    private String currency;
    private double amount;
    private int status;
    /**
     * May hold several categories; the dialog draws only those of type 2.
     */
    private List<ChannelCategory> categories;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public void setStatus(int status){
        this.status = status;
    }

    public List<ChannelCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<ChannelCategory> categories){
        this.categories = categories;
    }
}
