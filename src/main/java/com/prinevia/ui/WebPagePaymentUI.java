package com.prinevia.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinevia.sdk.BasePaymentFragment;
import com.prinevia.sdk.ResourceUtils;

import org.apache.http.NameValuePair;

/**
 * Pays on the channel's own web page (its server URL, given the signed trace fields). When the page
 * leads to the channel's notify URL the payment is done there, and the order status is polled.
 */
public class WebPagePaymentUI extends BasePaymentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResourceUtils.getLayoutId(activity, "webpage_layout"), container, false);
		WebView webView = (WebView) rootView.findViewById(ResourceUtils.getViewId(activity, "webpage"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(channel.getNotifyUrl())) {
					startQuery(false);
					return true;
				}
				return false;
			}
		});
		Uri.Builder page = Uri.parse(channel.getServerUrl()).buildUpon();
		for (NameValuePair pair : traceBean.getHttpParams()) {
			page.appendQueryParameter(pair.getName(), pair.getValue());
		}
		webView.loadUrl(page.build().toString());
		return rootView;
	}

	@Override
	public boolean isOnlinePayment() {
		return true;
	}
}
