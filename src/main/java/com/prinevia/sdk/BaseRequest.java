package com.prinevia.sdk;

import android.net.Uri;

import com.prinevia.bean.IBean;
import com.prinevia.paysdk.PrineVia;
import com.prinevia.paysdk.Environment;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseRequest implements IBean {
    public static String openHost = "http://open.paysdk.example";  //数据统计接口
    public static String apiHost = "http://open.paysdk.example";
    public static String orderHost = "http://core.paysdk.example";
    public static String consoleHost = "http://console.paysdk.example";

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
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(getBaseUrl());

        List<NameValuePair> paramsList = getHttpParams();
        for (NameValuePair nameValuePair : paramsList) {
            builder.appendQueryParameter(nameValuePair.getName(), nameValuePair.getValue());
        }
        return builder.toString();
    }

    @Override
    public abstract String getBaseUrl();

    @Override
    public abstract List<NameValuePair> getHttpParams();
}
