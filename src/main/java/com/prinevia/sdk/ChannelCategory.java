/*
 * Serializable group of payment channels under one name; the dialog renders only categories whose
 * type is 2, using the category name as the heading over its channels.
 */
package com.prinevia.sdk;

import java.io.Serializable;
import java.util.List;

public class ChannelCategory implements Serializable {
    private String name;
    private int categoryType;
    private int displayOrder;
    private int columnCount;
    /**
     * Set as a whole, and the getter returns this same list, so every caller shares it.
     */
    private List<PaymentChannel> channels;

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public List<PaymentChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<PaymentChannel> channels){
        this.channels = channels;
    }

}
