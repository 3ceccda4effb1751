/*
 * Serializable description of one payment channel as received from the server. The dialog sets an
 * instance as the tag of each channel icon, shows its label and icon, and uses its channel code
 * and status to decide whether and how to start a payment. Being Serializable lets it travel in a
 * Bundle under the key channel.
 */
package com.prinevia.sdk;

import java.io.Serializable;

public class PaymentChannel implements Serializable {

    private String title;
    /**
     * Used as the icon's content description.
     */
    private String label;
    private String groupName;
    /**
     * Kept as text. The dialog compares it with codes built by String.valueOf, so -1 marks the
     * wallet channel and 17 marks a channel offered only when local payment is available.
     */
    private String channelCode;
    private int sortOrder;
    private String hint;
    private int minAmount;
    /**
     * Stays 0 unless set, so a channel is disabled by default.
     */
    private int enabled = 0;
    /**
     * Loaded into the channel's icon view by the dialog's image loader.
     */
    private String iconUrl;
    private String payUrl;
    private String extraInfo;
    private String merchantId;
    private String notifyUrl;
    private String serverUrl;
    private String bankCode;
    private String bankName;
    private String bankAccount;
    private double amount;

    private int discountType;

    private String remark;

    private String description;
    private String extraData;
    private String extraHint;
    private int sequence;
    private int limit;
    private int minLevel;
    private String signature;
    /**
     * selectChannel pays only with a channel whose status is 0; any other value ends the payment
     * with a failure.
     */
    private int status;
    private int channelId;
    private int sdkType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }


    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }


    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }


    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }


    public String getExtraHint() {
        return extraHint;
    }

    public void setExtraHint(String extraHint) {
        this.extraHint = extraHint;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }


    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    /**
     * Only exactly 1 counts as enabled; 0, 2 or a negative value are all disabled.
     */
    public boolean isEnabled() {
        return enabled == 1;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getSignature() {
        return signature;
    }
    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * 1: the payment goes through a trace and this SDK's flows; any other value: a web page.
     */
    public int getSdkType() {
        return sdkType;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }
}
