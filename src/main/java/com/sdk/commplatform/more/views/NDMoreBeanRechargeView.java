/*
 * Shows a recharge page in a WebView that fills the frame, and turns the page's action links into
 * native behaviour. _initContent chooses the request form from pending control messages and intent
 * extras, then either GETs the recharge URL or POSTs encrypted order JSON to it. The WebViewClient
 * catches URLs under webActionUrl to open record views, send an SMS, download an app, dial a
 * number or finish. SMS send results come back through a broadcast receiver that loads the page's
 * return URL. Leaving by the back key or BackToClient runs checkResult, which writes a status code
 * into NDProcessResult slot 2 and then exits or goes back. A separate HttpClient POST path copies
 * response cookies into the WebView and follows redirects itself.
 */
package com.sdk.commplatform.more.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.gsm.SmsManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.InternalPayProcess;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.PayResultInfo;
import com.sdk.commplatform.http.HttpRequest;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.DownAppUtil;
import com.sdk.commplatform.util.ND2UIConstant;
import com.sdk.commplatform.util.NDProcessResult;
import com.sdk.commplatform.widget.NdFrameInnerContent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * 充值页面
 */
public class NDMoreBeanRechargeView extends NdFrameInnerContent {
	/**
	 * Key under which checkResult registers its pay-result callback, so a second query cannot
	 * start while one is pending.
	 */
	private static final int ACT_CHECKRESULT = 0;
	/**
	 * Shared by the PendingIntent built in sendMessage and the receiver filter, so the send result
	 * reaches snsSendRechargeSMS.
	 */
	public static final String MESSAGE_SENT_ACTION = "com.android.sms.ndsns.MESSAGE_SENT";
	private static final String OrderSnUsed = "OrderSnUsed=";

	private int initHeight;
	private WebView nd2_91bean_manage;
	private WebViewClient webViewClient;
	/**
	 * True when the previous view asked to pay right after recharging; it gates the status
	 * rewrites in onPageStarted, handleSmsSent and setPayCancel.
	 */
	private boolean payAfterRecharge = false;
	/**
	 * Base URL from the SDK; _initContent appends the Ver parameter once per new view, and the URL
	 * is later the base for relative return and redirect URLs.
	 */
	private String reChargURL;
	/**
	 * Filled by the SmsSend handler and read again by the receiver once the send result arrives.
	 */
	private HashMap<String, String> smsParams = new HashMap<String, String>();
	private AsyncTask mPostTask;
	private ProgressBar mLoadingProgress;
	/**
	 * Order serial for the current purchase, or null when no product was passed; checkResult uses
	 * it to decide whether to query a pay result.
	 */
	private String mSerial = null;

	public NDMoreBeanRechargeView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {

		// The title bar, buttons, bottom bar and frame scrolling are all off, so the WebView fills
		// the frame and scrolls on its own.
		mTitleBarEnable = false;
		mLeftBtnEnable = false;
		mTitle = null;
		mRightBtnEnable = false;
		mRightBtnTxt = null;
		mRightAction = null;
		mIsBottomBarEnable = false;
		mIsContentScroll = false;
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_more_bean_recharge, null);
	}
	
	@Override
	protected void initView(View view) {
		mLoadingProgress = (ProgressBar) view
				.findViewById(R.id.nd_web_load_progress);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.nd_91bean_manage_layout);
		
		// The WebView is built in code and added to the layout, not declared in the XML.
		nd2_91bean_manage = new WebView(getContext());
		nd2_91bean_manage.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		nd2_91bean_manage.setBackgroundColor(0);
		nd2_91bean_manage.setVerticalScrollBarEnabled(true);
		// 取得充值的jsonURL的字段信息
		reChargURL = CommplatformSdk.getInstance().getReChargingURL(
				getContext());
		// JavaScript is on because the page's alerts and confirms are routed to native dialogs in
		// WebChromeClientPrivate.
		nd2_91bean_manage.getSettings().setJavaScriptEnabled(true);
		nd2_91bean_manage.getSettings().setCacheMode(
				WebSettings.LOAD_NORMAL);
		linearLayout.addView(nd2_91bean_manage, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	@Override
	protected void _initContent(boolean newView, int from) {
		if (nd2_91bean_manage != null) {
			nd2_91bean_manage.requestFocus();
		}
		// 删除多余的数据，方便重用。
		UtilControlView.getIntent().removeExtra(
				"ND2Bean91ManageView_smsValueParam");
		
		// The listeners and the first load are set up only for a fresh view; a reused view keeps
		// its page and only regains focus.
		if (newView) {
			nd2_91bean_manage.setDownloadListener(new DownloadListener() {
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					nd2_91bean_manage.getContext().startActivity(intent);
				}
			});
			webViewClient = new WebViewClientPrivate();
			nd2_91bean_manage.setWebViewClient(webViewClient);
			nd2_91bean_manage.setWebChromeClient(new WebChromeClientPrivate());
			// A pending PayForAnotherOrderSerial message, posted by payForAnother, takes the Ver=3
			// path below ahead of every other case.
			ContentMessage msg = UtilControlView.getMessage(ConstantMessageId.PayForAnotherOrderSerial);
			if (msg == null) {
				// The extra is read and then removed, so a later show of this view does not
				// inherit the pay-after-recharge mode.
				payAfterRecharge = UtilControlView.getIntent()
						.getBooleanExtra(
								"SNSBalanceNoEnoughView_payAfterRecharge",
								false);
				UtilControlView.getIntent().removeExtra(
						"SNSBalanceNoEnoughView_payAfterRecharge");
				ContentMessage msg2 = UtilControlView.getMessage(ConstantMessageId.PayForRecharge);
				// Ver is chosen in this order: pay-after-recharge gives 2, a PayForRecharge
				// message gives 1 and is consumed, otherwise 2 with currency and payType added.
				if (payAfterRecharge) {
					reChargURL += "&Ver=2";
				} else if (msg2 != null) {
					reChargURL += "&Ver=1";
					UtilControlView.removeMessage(ConstantMessageId.PayForRecharge);
				} else {
					reChargURL += "&Ver=2&CurrencyTypes=" + ConstantParam.carrencyType +"&payType=1";
				}
				
				Intent intent = UtilControlView.getIntent();
				BuyInfo productInfo = null;
				
				// During the internal pay workflow the product comes from InternalPayProcess, not
				// from the intent.
				if (InternalPayProcess.isInternalPayWorkflowState()) {
					
					productInfo = InternalPayProcess.getInternalPayBuyInfo();
				} else {
					
					productInfo = intent.getParcelableExtra("productInfo");
				}
				
				// With no product the page is fetched by GET and mSerial is cleared, so
				// checkResult later skips the pay-result query.
				if (productInfo == null) {
					String url = this.reChargURL+ "&CurrencyTypes=" + ConstantParam.carrencyType;
					nd2_91bean_manage.loadUrl(url);
					mSerial = null;
				} else {
				    mSerial = productInfo.getSerial();
					String CurrencyTypes = (String) (Object) intent.getParcelableExtra("CurrencyTypes");
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("CooOrderSerial", productInfo.getSerial());
						jsonObject.put("ProductId", productInfo.getProductId());
						jsonObject.put("ProductName", productInfo.getProductName());
						jsonObject.put("ProductPrice",productInfo.getProductPrice());
						jsonObject.put("ProductOrginalPrice",productInfo.getProductOrginalPrice());
						jsonObject.put("ProductCount", productInfo.getCount());
						jsonObject.put("CurrencyTypes",productInfo.getCurrencyTypes());
						jsonObject.put("PayDescription",productInfo.getDescription());
						// The order fields are serialised as UTF-8 JSON, encrypted by HttpRequest
						// and sent as the POST body of the page load; any failure is only printed
						// and nothing is loaded.
						HttpRequest httpRequest = new HttpRequest(
								(byte) 2, (short) -1, getContext());
						byte[] postData = httpRequest
								.getRequestEncryptBody(jsonObject.toString()
										.getBytes("utf-8"));
						nd2_91bean_manage.postUrl(reChargURL, postData);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else {
				// Pay-for-another mode sends just the order serial, encrypted the same way, and
				// consumes the message so it is used once.
				reChargURL += "&Ver=3";
				String orderSerial = (String) msg.get("OrderSerial");
				UtilControlView.removeMessage(ConstantMessageId.PayForAnotherOrderSerial);

				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("AgencyBuyOrderSerial", orderSerial);

					HttpRequest httpRequest = new HttpRequest(
							(byte) 0, (short) -1, getContext());
					byte[] postData = httpRequest
							.getRequestEncryptBody(jsonObject.toString()
									.getBytes("utf-8"));
					nd2_91bean_manage.postUrl(reChargURL, postData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class WebViewClientPrivate extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// On a load error the whole frame content is replaced by the network-error layout, and
			// its text shows the WebView's error description.
			removeAllViews();
			View mainView = LayoutInflater.from(getContext()).inflate(
					R.layout.nd_network_error, null);
			addView(mainView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			TextView tx = (TextView) findViewById(R.id.nd_error_desc);
			tx.setText(description);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling the handler stops the page load when certificate checks fail.
			handler.cancel();// 证书校验失败时不继续加载
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The flag only ever turns on; once any navigated URL contains OrderSnUsed=, every
			// later exit closes the whole flow instead of going back one view.
			mOrderSnUsed = (url.indexOf("OrderSnUsed=") != -1) ? true
					: mOrderSnUsed;

			// 查询消费记录，显示消费记录界面
			if (url.indexOf(ND2UIConstant.webActionUrl + "QueryConsumeRecord") != -1) {
				UtilControlView.showView(ConstantView.MoreConsumesView, null);
				return true;
			}

			// 92币查询记录，显示92币查询记录及明细界面。
			if (url.indexOf(ND2UIConstant.webActionUrl + "QueryCreditRecord") != -1) {
				UtilControlView.showView(ConstantView.MoreRechargesView, null);
				return true;
			}

			// 充值，BackToClient回调。
			if (url.indexOf(ND2UIConstant.webActionUrl + "BackToClient") != -1) {
				// Same path as the back key: query the result for mSerial, then leave.
				checkResult(mSerial);
				return true;
			}

			// 支付结果通知，不做处理。
			if (url.indexOf(ND2UIConstant.webActionUrl + "PayResultNotice") != -1) {
				int pos = url.indexOf("result=");
				if (pos != -1) {
					String result = url.substring(pos);
					if (result != null && result.equals("1")) {
					}
				}
				return true;
			}

			// 用户通过界面usm或SNS方式扣费逻辑。
			if (url.indexOf(ND2UIConstant.webActionUrl + "SmsSend") != -1) {
				// Parameters are taken by splitting on &, e.g. SmsSend?SPNo=123&Text=a%20b gives
				// SPNo 123 and Text "a b" after URL decoding.
				String[] splitStr = url.split("&");
				String value[];
				smsParams.clear();
				for (String strs : splitStr) {
					if (strs.indexOf("Text=") != -1) {
						value = strs.split("Text=");
						smsParams
								.put("Text", URLDecoder.decode(value[1]));
					} else if (strs.indexOf("SPNo=") != -1) {
						value = strs.split("SPNo=");
						smsParams.put("SPNo", URLDecoder.decode(value[1]));
					} else if (strs.indexOf("ReturnUrl=") != -1) {
						value = strs.split("ReturnUrl=");
						smsParams.put("ReturnUrl",
								URLDecoder.decode(value[1]));
					}

				}
				// The receiver is registered before sending so the sent broadcast is not missed;
				// on API 33 and above it is registered as not exported.
				if (!smsParams.isEmpty()) {
					IntentFilter intentFilter = new IntentFilter();
					intentFilter
							.addAction(MESSAGE_SENT_ACTION);
					if (Build.VERSION.SDK_INT >= 33) {
						getContext().registerReceiver(snsSendRechargeSMS, new IntentFilter(MESSAGE_SENT_ACTION),
								Context.RECEIVER_NOT_EXPORTED);
					} else {
						getContext().registerReceiver(
								snsSendRechargeSMS,
								new IntentFilter(
										MESSAGE_SENT_ACTION));
					}
					sendMessage(getContext(),
							smsParams.get("SPNo"),
							smsParams.get("Text"));
				}

				return true;
			} else if (url.indexOf(ND2UIConstant.webActionUrl
					+ "DownApp") != -1) {
				DownAppUtil downAppUtil = new DownAppUtil();
				// Whether the URL counts as handled is left to DownAppUtil.
				return downAppUtil.downApp(NDMoreBeanRechargeView.this,getContext(), url);
			}

			else if (url
					.indexOf(ND2UIConstant.webActionUrl + "CallPhone") != -1) {
				// Only the first PhoneNo= piece is used; if none is found nothing is dialled.
				String[] splitStr = url.split("&");
				String value[];
				String phoneNo = null;
				for (String strs : splitStr) {
					if (strs.indexOf("PhoneNo=") != -1) {
						value = strs.split("PhoneNo=");
						phoneNo = URLDecoder.decode(value[1]);
						break;
					}
				}

				if (phoneNo != null) {
					Intent dial = new Intent(Intent.ACTION_VIEW,
							Uri.parse("tel://" + phoneNo));
					// A failure to start the dialer is swallowed, and the URL still counts as
					// handled.
					try {
						UtilControlView.getContext().startActivity(dial);
					} catch (Exception e) {

					}
				}

				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each new page load in pay-after-recharge mode sets slot 2 to -4004, except when it
			// already holds -6004, the value written after a successful SMS send.
			if (payAfterRecharge && NDProcessResult.hasResult(2)) {
				if (NDProcessResult.getResult(2) != -6004) {
					NDProcessResult.setResult(
							2, -4004); // 修改状态码为-4004
				}
			}
		}
	}

	private class WebChromeClientPrivate extends WebChromeClient {
		@Override
		public void onCloseWindow(WebView window) {
			// A window.close() from the page returns to the previous view.
			UtilControlView.showPreView(null);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The native dialog cannot be dismissed except by its button, so result.confirm()
			// always runs and the page's script can go on.
			new AlertDialog.Builder(getContext())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							}).setCancelable(false).create().show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// OK confirms and the neutral button cancels; back and outside touches are disabled so
			// the JsResult is always resolved one way or the other.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getContext());
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							result.confirm();
						}
					});
			builder.setNeutralButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							result.cancel();
						}
					});
			builder.setCancelable(false);
			Dialog dialog = builder.show();
			dialog.setCanceledOnTouchOutside(false);
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress from 0 to 99 shows the bar and 100 hides it.
			if (newProgress >= 0 && newProgress < 100) {
				mLoadingProgress.setVisibility(View.VISIBLE);
			} else {
				mLoadingProgress.setVisibility(View.GONE);
			}
		}
	}

	// 监听短信发送回调函数
	private BroadcastReceiver snsSendRechargeSMS = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MESSAGE_SENT_ACTION)) {
				handleSmsReceived(intent, context);
			}
		}

		// 处理短信发送状态变化
		private void handleSmsReceived(Intent intent, Context ctx) {
			String action = intent.getAction();
			if (MESSAGE_SENT_ACTION.equals(action)) {
				handleSmsSent(intent, ctx);
			}
		}

		private void handleSmsSent(Intent intent, Context ctx) {
			// The result code comes from the broadcast that SmsManager fires through the sent
			// PendingIntent.
			int mResultCode = this.getResultCode();
			
			// Unregistered on the first result, pairing with the single registration made for each
			// SmsSend action.
			ctx.unregisterReceiver(snsSendRechargeSMS);//释放注册
			switch (mResultCode) {
			case Activity.RESULT_OK:
				// After a successful send the page goes to ReturnUrl, resolved against reChargURL
				// by getDirectUrl when it is relative.
				if(smsParams.get("ReturnUrl") != null && webViewClient != null){
					nd2_91bean_manage.loadUrl(getDirectUrl(reChargURL, smsParams.get("ReturnUrl")));
				}
				if (payAfterRecharge) {
					NDProcessResult.setResult(2, -6004);
				}
				break;

			// Radio off, no service and every other failure all show the same failure toast.
			case SmsManager.RESULT_ERROR_RADIO_OFF:
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				Toast toast = Toast.makeText(ctx,
								ctx.getString(R.string.nd_send_sms_failure),
								Toast.LENGTH_LONG);
				toast.show();
				break;

			default:
				Toast toast1 = Toast.makeText(ctx,
								ctx.getString(R.string.nd_send_sms_failure),
								Toast.LENGTH_LONG);
				toast1.show();
				break;
			}
		}
	};
	/**
	 * Set by shouldOverrideUrlLoading and read by checkResult and its callback to choose between
	 * exiting the flow and going back one view.
	 */
	private boolean mOrderSnUsed = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back never navigates inside the WebView's history; it always goes through
			// checkResult.
			checkResult(mSerial);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Resolves a relative URL against oldUrl; null, empty or absolute http(s) input comes back
	 * unchanged.
	 */
	private String getDirectUrl(String oldUrl, String newUrl) {
		if (newUrl == null || newUrl.length() == 0 )return newUrl;
		boolean inited = newUrl.startsWith("http://")
				|| newUrl.startsWith("https://");
		if (!inited && newUrl.charAt(0) == '/') {
			if (oldUrl.startsWith("http://") || oldUrl.startsWith("https://")) {
				String[] httpStr = oldUrl.split("//");
				String[] oldUrls = httpStr[1].split("/");
				newUrl = httpStr[0] + "//" + oldUrls[0] + "/" + newUrl;
			}
		} else if (!inited) {

			int pos = oldUrl.lastIndexOf('/');
			if (pos < 1 || oldUrl.charAt(pos - 1) != '/') {
				newUrl = oldUrl.substring(0, pos + 1) + newUrl;
			} else {
				newUrl = oldUrl + '/' + newUrl;
			}
		}
		return newUrl;
	}

	public void sendMessage(Context mContext, String number, String message) {
		SmsManager smsManager = SmsManager.getDefault();
		// The text is divided into parts, and only a sent PendingIntent is passed; the delivery
		// list stays empty, so there are no delivery reports.
		ArrayList<String> divideMessages = smsManager.divideMessage(message);
		ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>(
				1);
		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(1);
		sentIntents.add(PendingIntent.getBroadcast(mContext, 0, new Intent(MESSAGE_SENT_ACTION),PendingIntent.FLAG_IMMUTABLE));
		smsManager.sendMultipartTextMessage(number, null, divideMessages,
				sentIntents, deliveryIntents);
	}

	/**
	 * A manual POST outside the WebView: session cookies are cleared first, and redirects are
	 * turned off so 3xx responses are handled in onPostExecute.
	 */
	private void doManualAsynPostUrl(String rawUrl, byte[] data) {
		mLoadingProgress.setVisibility(View.VISIBLE);
		clearSessionCookie();
		
		HttpParams params = new BasicHttpParams();
		HttpClientParams.setRedirecting(params, false); 
		DefaultHttpClient client = new DefaultHttpClient(params);
		HttpPost reqPost = new HttpPost(rawUrl);
	    // 添加http头信息  
		reqPost.setEntity(new ByteArrayEntity(data));   
		reqPost.addHeader("Content-type", "text/html");
		reqPost.addHeader("Connection", "Close");  

		mPostTask = new AsyncTask() {
			private DefaultHttpClient mClient;
			@Override
			protected void onPostExecute(Object result) {// 处理http请求返回的结果
				HttpResponse response = (HttpResponse) result;
				if (response != null) {
					StatusLine status = response.getStatusLine();
					int httpCode = status.getStatusCode();
					// Cookies from the HttpClient are copied into the WebView before any load, so
					// the next page request carries the same session.
					saveCookieExt(mClient);
					String retCode = String.valueOf(httpCode);
					// Any status starting with 3, e.g. 302, counts as a redirect; the first
					// Location header is loaded directly when it starts with http, and is
					// otherwise resolved against reChargURL.
					if (retCode.length() > 1 && retCode.charAt(0) == '3') {
						String redirectUrl = null;
						Header[] headers = response.getHeaders("location");
						if (headers != null && headers.length > 0) {
							redirectUrl = headers[0].getValue();
						}
						if (redirectUrl != null) {
							StringBuilder sb = new StringBuilder();
							if(redirectUrl.indexOf("http") == 0 || redirectUrl.indexOf("https") == 0){
								sb.append(redirectUrl);
							}else{
								sb.append(getDirectUrl(reChargURL, redirectUrl));
							}
							nd2_91bean_manage.loadUrl(sb.toString());
							return;
						}
				       
					}
					// Non-redirect responses, and redirects with no Location header, have their
					// body shown in the WebView.
					loadHttpResponseDataToWebView(response);
				}
			}

			@Override
			protected Object doInBackground(Object... params) {
				HttpPost post = (HttpPost) params[0];
				mClient = (DefaultHttpClient) params[1];// 取得HttpClient
				// 请求HttpClient，取得HttpResponse
				HttpResponse response = null;
				try {
					response = mClient.execute(post);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally{
					// The connection manager is shut down in finally, so each POST uses its own
					// client once.
					mClient.getConnectionManager().shutdown();
				}
				return response;
			}
		}.execute(reqPost,client);

	}
	
	private void cancelPostTask(){
		if(mPostTask!=null){
			// cancel(true) also interrupts a running doInBackground.
			mPostTask.cancel(true);
			mPostTask = null;
		}
	}
	
	/****** 移除会话cookie ************/
	private void clearSessionCookie() {
		// createInstance is called before CookieManager is used, as older WebView cookie syncing
		// requires.
		CookieSyncManager.createInstance(getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
	}
	
	/**********读取http中的cookie信息，并通过CookieManager进行设置，以达到WebView即可显示的目的**********/
	private boolean saveCookieExt(DefaultHttpClient client) {
		List<Cookie> cookies = client.getCookieStore().getCookies();// 读取Cookie
		if (cookies.size() > 0) {
			CookieSyncManager.createInstance(getContext());
			CookieManager cookieManager = CookieManager.getInstance();
			for (int i = 0; i < cookies.size(); i++) {
				Cookie c = cookies.get(i);
				// Each cookie is set on its domain plus path, as name=value, so the WebView sends
				// it on matching requests; returns true only when there was at least one cookie.
				String url = c.getDomain() + c.getPath();
				String cookieItem = c.getName() + "=" + c.getValue();
				cookieManager.setCookie(url, cookieItem);// 设置CookieManager
			}
			return true;
		}
		return false;

	}

	private void loadHttpResponseDataToWebView(HttpResponse response) {
		try {
			InputStream inStream = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inStream));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					// Lines are joined with CRLF, since readLine strips the line endings.
					sb.append(line + "\r\n");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			String html = sb.toString();
			if (nd2_91bean_manage != null) {
				// Loading with reChargURL as the base URL lets relative links in the returned HTML
				// resolve against the recharge site.
				nd2_91bean_manage.loadDataWithBaseURL(reChargURL,html, "text/html", "utf-8", null);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Entry point for paying another user's order: the message it posts makes _initContent take
	 * the Ver=3 path.
	 */
	public static void payForAnother(String orderSerial){
		ContentMessage msg = new ContentMessage(ConstantMessageId.PayForAnotherOrderSerial);
		msg.put("OrderSerial", orderSerial);
		UtilControlView.showView(ConstantView.MoreBeanRechargeView, msg);
	}
	
	private void checkResult(String serial){
		// With a null or blank serial there is no order to query, so the view leaves at once: it
		// exits the flow if an OrderSnUsed= URL was seen, otherwise it goes back.
		if (serial == null || serial.trim().equals(new String()) ) {
			if (mOrderSnUsed) {
				UtilControlView.exit();
				return;
			}else{
				UtilControlView.showPreView(null);
				return;
			}
			
		}
		
		// A query that is still pending blocks repeats from the back key or BackToClient.
		if (getCallback(ACT_CHECKRESULT) != null) {
			return;
		}
		CallbackListener<PayResultInfo> callback = new CallbackListener<PayResultInfo>() {
			@Override
			public void callback(int code, PayResultInfo result) {
				// The callback removes its own registration first, so a later checkResult can
				// query again.
				NDMoreBeanRechargeView.this.remove(ACT_CHECKRESULT);
				
				int orderStatus = result.getOrderStatus();
				
				// Code 0 maps success to 0 and failure to -18003; any other code maps order status
				// 1 to -4005, 2 to -4006 and anything else to -18004.
				if (code == 0) {
					if (result.isSuccess()) {
						//支付成功
						NDProcessResult.setResult(
								2, 0);
					}else{
						//支付失败
						NDProcessResult.setResult(
								2, -18003);
					}
				}else{
					if (orderStatus == 1) {
						NDProcessResult.setResult(
								2, -4005);
					}else if (orderStatus == 2) {
						NDProcessResult.setResult(
								2, -4006);
					}else{
						// 取消
						NDProcessResult.setResult(
								2, -18004);						
					}
				}
				
				if (mOrderSnUsed) {
					UtilControlView.exit();
				}else{
					UtilControlView.showPreView(null);
				}
			}
		};
		
		// The load state is cleared and set again around registering the callback, before the
		// query starts.
		notifyLoadStatus(false);
		add(ACT_CHECKRESULT, callback, true);
		notifyLoadStatus(true);
		
		Commplatform.getInstance().SearchPayResultInfo(serial,
				getContext(), callback);
	}
	
	private void setPayCancel(){
        // Marks cancellation only when pay-after-recharge is active and slot 2 already holds a
        // result.
        if (payAfterRecharge && NDProcessResult.hasResult(2)) {
			NDProcessResult.setResult(2, -18004);	
		}
	}
	
	public static void showNDMoreBeanRechargeViewFromSDK(Context context){
		// Opened with no message, so _initContent reads its mode from the intent extras instead.
		UtilControlView.showView(context, -1, ConstantView.MoreBeanRechargeView, null);
	}
}
