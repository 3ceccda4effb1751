/*
 * Carries the outcome of one payment back to the caller: the original Order, the order id and
 * operate id used for status queries, the state the server reported, and the real currency, amount
 * and rate. PrineViaMainActivity fills it from a status response or from a trace result, and hands
 * it on through an Intent extra. Java serialization also needs every non-transient field to be
 * serializable.
 */
package com.prinevia.paysdk;

import java.io.Serializable;

public class PaymentResult implements Serializable {

    private Order order;
    private String cyOrderId;
    private String realCurrency;
    /**
     * Set from the status response and kept apart from the amount the Order asked for.
     */
    private double realAmount;
    private double rate;
    private PaymentState paymentState;

    private String operateId;

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getOperateId() {
        return operateId;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public String getCyOrderId() {
        return cyOrderId;
    }

    public void setCyOrderId(String cyOrderId) {
        this.cyOrderId = cyOrderId;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getRealCurrency() {
        return realCurrency;
    }

    public void setRealCurrency(String realCurrency) {
        this.realCurrency = realCurrency;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(PaymentState paymentState) {
        this.paymentState = paymentState;
    }

    /**
     * Parses the text form. On a NumberFormatException it prints the stack trace, and realAmount
     * keeps its previous value: for example, "abc" on a fresh object leaves 0.0.
     */
    public void setRealAmount(String realAmount) {
        try {
            this.realAmount = Double.parseDouble(realAmount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
