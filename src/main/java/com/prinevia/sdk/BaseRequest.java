/*
 * Base for HTTP requests: it holds the service hosts shared by every request, and builds a query
 * URL and an MD5 signature from the name-value pairs each subclass returns.
 */
package com.prinevia.sdk;

import android.net.Uri;

import com.prinevia.bean.IBean;
import com.prinevia.paysdk.PrineVia;
import com.prinevia.paysdk.Environment;
import com.prinevia.paysdk.utils.Utils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseRequest implements IBean {
    /**
     * The hosts are static and mutable, and getBaseUrl implementations read them on every call, so
     * a switch affects every request built afterwards.
     */
    public static String openHost = "http://open.paysdk.example";  //数据统计接口
    public static String apiHost = "http://open.paysdk.example";
    public static String orderHost = "http://core.paysdk.example";
    public static String consoleHost = "http://console.paysdk.example";

    /**
     * Changes the hosts only when the SDK environment is sandbox; nothing here switches them back.
     */
    public static void useSandboxHosts() {
        if (PrineVia.getInstance().getEnvironment() == Environment.SANDBOX) {
            openHost = "http://api-staging.paysdk.example";
            apiHost = "http://api-staging.paysdk.example";
            orderHost = "http://order-staging.paysdk.example";
            consoleHost = "http://api-staging.paysdk.example";
        }
    }

    @Override
    public String toUrl() {
        // The base URL is set as an already encoded path, while each name and value is
        // percent-encoded by appendQueryParameter, in list order.
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(getBaseUrl());

        List<NameValuePair> paramsList = getHttpParams();
        for (NameValuePair nameValuePair : paramsList) {
            builder.appendQueryParameter(nameValuePair.getName(), nameValuePair.getValue());
        }
        return builder.toString();
    }

    /**
     * MD5 of every parameter but the sign, as name=value joined with '&', then "&key=" and the app
     * secret.
     */
    public String createSign(String appSecret) {
        // Example: pairs a=1, sign=x, b=2 with secret s give the text a=1&b=2&key=s before
        // hashing. The order follows getHttpParams and is not sorted.
        StringBuilder text = new StringBuilder();
        for (NameValuePair pair : getHttpParams()) {
            if (!"sign".equals(pair.getName())) {
                text.append(pair.getName()).append('=').append(pair.getValue()).append('&');
            }
        }
        return Utils.md5(text.append("key=").append(appSecret).toString());
    }

    /**
     * A null value is sent as an empty one.
     */
    protected static void addParam(List<NameValuePair> params, String name, Object value) {
        // Any other value goes through String.valueOf, so an Integer 5 becomes the text 5.
        params.add(new BasicNameValuePair(name, value == null ? "" : String.valueOf(value)));
    }

    @Override
    public abstract String getBaseUrl();

    @Override
    public abstract List<NameValuePair> getHttpParams();
}
