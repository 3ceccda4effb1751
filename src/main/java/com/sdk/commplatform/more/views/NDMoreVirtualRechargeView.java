/*
 * Hosts a WebView with JavaScript enabled, built in code and added into a container of the layout,
 * and loads the SDK's virtual-currency recharge address the first time the screen is built. The
 * user leaves for the previous screen either with the BACK key or when the page navigates to a URL
 * that contains the web action base followed by "BackToClient". A progress view is hidden whenever
 * a page finishes loading.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.ND2UIConstant;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * Recharging the game's virtual currency on the platform's web page (BuyCommodity with a balance
 * too low). BACK, or the page's BackToClient link, leaves it.
 */
public class NDMoreVirtualRechargeView extends NdFrameInnerContent {
	private WebView mWebView;

	public NDMoreVirtualRechargeView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = false;
		mIsContentScroll = false;
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_more_bean_recharge, null);
	}

	@Override
	protected void initView(View root) {
		// The WebView is created in code rather than taken from the layout, then added to
		// nd_91bean_manage_layout with MATCH_PARENT in both directions.
		mWebView = new WebView(getContext());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This is a substring match, so the exit link is caught wherever it appears in the
				// URL. Returning true keeps the WebView from loading it, and false lets every
				// other URL load normally.
				if (url.indexOf(ND2UIConstant.webActionUrl + "BackToClient") != -1) {
					leave();
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The progress view is hidden after every finished page, not only the first.
				findViewById(R.id.nd_web_load_progress).setVisibility(View.GONE);
			}
		});
		((LinearLayout) root.findViewById(R.id.nd_91bean_manage_layout)).addView(mWebView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/** The page's address. */
	protected String rechargeUrl() {
		// The method is protected, so a subclass can point the same screen at another address.
		return CommplatformSdk.getInstance().getVirtualReChargingURL(getContext());
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		// The page is loaded only on a new showing, so coming back to this screen leaves the
		// loaded page as it was.
		if (isNew) {
			mWebView.loadUrl(rechargeUrl());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK leaves the screen outright instead of stepping back through the page's history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void leave() {
		UtilControlView.showPreView(null);
	}
}
