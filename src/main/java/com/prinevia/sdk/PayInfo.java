/*
 * Parses the order server's reply entirely in the constructor into four nested parts, each created
 * empty up front, so the four getters never return null. data, orderInfo, orderSummary and
 * cyOrderId are required, and a missing one throws JSONException. Every other field falls back to
 * its opt default: 0, an empty string, or the fallback given. Categories and their channels are
 * parsed in array order into lists, and an absent array gives an empty list.
 */
package com.prinevia.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order server's answer to a PreOrderRequest: {"code":..,"data":{"orderInfo":{..},
 * "userInfo":{..},"accountInfo":{..},"orderSummary":{.., "categories":[{.., "channels":[..]}]}}}.
 */
public class PayInfo implements Serializable {

    private OrderInfo orderInfo = new OrderInfo();
    private UserInfo userInfo = new UserInfo();
    private AccountInfo accountInfo = new AccountInfo();
    private OrderSummary orderSummary = new OrderSummary();

    public PayInfo(String json) throws JSONException {
        JSONObject data = new JSONObject(json).getJSONObject("data");
        JSONObject order = data.getJSONObject("orderInfo");
        orderInfo.cyOrderId = order.getString("cyOrderId");
        orderInfo.cpDealFlag = order.optInt("cpDealFlag");
        // Defaults to 2 when absent, unlike the other ints here, which default to 0.
        orderInfo.logLevel = order.optInt("logLevel", 2);
        orderInfo.extra = order.optString("extra");
        orderInfo.successRetryTimes = order.optInt("successRetryTimes");
        orderInfo.failRetryTimes = order.optInt("failRetryTimes");
        orderInfo.queryTimeMillis = order.optLong("queryTimeMillis");
        orderInfo.queryMode = order.optInt("queryMode");
        // userInfo and accountInfo are optional; when one is absent its object keeps null strings
        // and zero amounts.
        JSONObject user = data.optJSONObject("userInfo");
        if (user != null) {
            userInfo.userId = user.optString("userId");
            userInfo.userName = user.optString("userName");
        }
        JSONObject account = data.optJSONObject("accountInfo");
        if (account != null) {
            // Both amounts default to 0 when the key is absent.
            accountInfo.payAmount = account.optDouble("payAmount", 0);
            accountInfo.balance = account.optDouble("balance", 0);
            accountInfo.openId = account.optString("openId");
        }
        JSONObject summary = data.getJSONObject("orderSummary");
        orderSummary.setOrderId(summary.optString("orderId"));
        orderSummary.setCurrency(summary.optString("currency"));
        orderSummary.setAmount(summary.optDouble("amount", 0));
        orderSummary.setStatus(summary.optInt("status"));
        List<ChannelCategory> categories = new ArrayList<ChannelCategory>();
        JSONArray categoryArray = summary.optJSONArray("categories");
        // The null check sits in the loop condition, so a missing categories array ends the loop
        // at once and leaves an empty list; three elements become list indices 0, 1 and 2 in the
        // same order.
        for (int i = 0; categoryArray != null && i < categoryArray.length(); i++) {
            // getJSONObject throws if an element is not an object, and that fails the whole
            // constructor.
            categories.add(parseCategory(categoryArray.getJSONObject(i)));
        }
        orderSummary.setCategories(categories);
    }

    /**
     * Throws only when a channels element is not a JSON object; every named field is optional.
     */
    private static ChannelCategory parseCategory(JSONObject object) throws JSONException {
        ChannelCategory category = new ChannelCategory();
        category.setName(object.optString("name"));
        category.setCategoryType(object.optInt("categoryType"));
        category.setDisplayOrder(object.optInt("displayOrder"));
        category.setColumnCount(object.optInt("columnCount"));
        List<PaymentChannel> channels = new ArrayList<PaymentChannel>();
        JSONArray channelArray = object.optJSONArray("channels");
        for (int i = 0; channelArray != null && i < channelArray.length(); i++) {
            channels.add(parseChannel(channelArray.getJSONObject(i)));
        }
        category.setChannels(channels);
        return category;
    }

    /**
     * Never throws: strings default to "" and numbers to 0, except iconUrl, whose fallback is null
     * rather than empty.
     */
    private static PaymentChannel parseChannel(JSONObject object) {
        PaymentChannel channel = new PaymentChannel();
        channel.setChannelId(object.optInt("channelId"));
        channel.setChannelCode(object.optString("channelCode"));
        channel.setSdkType(object.optInt("sdkType"));
        channel.setTitle(object.optString("title"));
        channel.setLabel(object.optString("label"));
        channel.setGroupName(object.optString("groupName"));
        channel.setSortOrder(object.optInt("sortOrder"));
        channel.setHint(object.optString("hint"));
        channel.setMinAmount(object.optInt("minAmount"));
        channel.setEnabled(object.optInt("enabled"));
        channel.setIconUrl(object.optString("iconUrl", null));
        channel.setPayUrl(object.optString("payUrl"));
        channel.setExtraInfo(object.optString("extraInfo"));
        channel.setMerchantId(object.optString("merchantId"));
        channel.setNotifyUrl(object.optString("notifyUrl"));
        channel.setServerUrl(object.optString("serverUrl"));
        channel.setAmount(object.optDouble("amount", 0));
        channel.setDiscountType(object.optInt("discountType"));
        channel.setRemark(object.optString("remark"));
        channel.setDescription(object.optString("description"));
        channel.setExtraHint(object.optString("extraHint"));
        channel.setSequence(object.optInt("sequence"));
        channel.setStatus(object.optInt("status"));
        return channel;
    }

    /**
     * Each getter returns the held object itself, so a change made through OrderSummary's setters
     * is seen by every later caller.
     */
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public OrderSummary getOrderSummary() {
        return orderSummary;
    }

    /**
     * The server's order id, its cp-deal flag (0 or 1), the analytics log level, and how the
     * status of the order is polled.
     */
    public static class OrderInfo implements Serializable {
        /**
         * Read with getString, so a reply without it aborts parsing.
         */
        private String cyOrderId;
        private int cpDealFlag;
        private int logLevel;
        private String extra;
        private int successRetryTimes;
        private int failRetryTimes;
        private long queryTimeMillis;
        private int queryMode;

        public String getCyOrderId() {
            return cyOrderId;
        }

        public int getCpDealFlag() {
            return cpDealFlag;
        }

        public int getLogLevel() {
            return logLevel;
        }

        public String getExtra() {
            return extra;
        }

        public int getSuccessRetryTimes() {
            return successRetryTimes;
        }

        public int getFailRetryTimes() {
            return failRetryTimes;
        }

        public long getQueryTimeMillis() {
            return queryTimeMillis;
        }

        public int getQueryMode() {
            return queryMode;
        }
    }

    /**
     * Both strings stay null when userInfo is absent, and are "" when the object is present but
     * lacks the key.
     */
    public static class UserInfo implements Serializable {
        private String userId;
        private String userName;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }

    /**
     * The wallet: its balance and the amount this order takes from it.
     */
    public static class AccountInfo implements Serializable {
        /**
         * 0 when accountInfo is absent or lacks the key; openId follows the same null-versus-empty
         * rule as UserInfo.
         */
        private double payAmount;
        private double balance;
        private String openId;

        public double getPayAmount() {
            return payAmount;
        }

        public double getBalance() {
            return balance;
        }

        public String getOpenId() {
            return openId;
        }
    }
}
