/*
 * Drives a payment or an order verification through a singleton. init logs the build, starts
 * analytics reporting and sets the environment to LIVE. pay and payWithMobile validate the order,
 * check the network and start PrineViaMainActivity with the action code, screen orientation and
 * order as extras, while verifyOrder starts it with an existing PaymentResult. A paying flag
 * blocks new requests until a result arrives, and ensurePaymentCallback, called directly for
 * validation and network failures, unpacks the Intent into a success or a PaymentErrorCode for the
 * stored callback.
 */
package com.prinevia.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.prinevia.errorcode.PaymentErrorCode;
import com.prinevia.paysdk.utils.Utils;
import com.prinevia.sdk.AnalyticsReporter;
import com.prinevia.sdk.AnalyticsSession;
import com.prinevia.sdk.ArgumentChecker;
import com.prinevia.sdk.ErrorMessages;
import com.prinevia.sdk.EventKey;
import com.prinevia.sdk.NetworkUtils;
import com.prinevia.sdk.Operation;
import com.prinevia.sdk.ResourceUtils;
import com.prinevia.sdk.SdkSetup;

import java.util.UUID;

/**
 * <p> CYPay类是进行支付操作的主入口。在支付过程中，主要完成以下工作。</p>
 * <p>1、创建订单，设置订单商品描述、价格、货币单位、游戏🆔、游戏订单号信息、SessionID、经销商32位MD5值描述</p>
 * <p>2、调用{@link PrineVia#pay}方法，传入activity和订单信息，启动支付选项供用户选择。</p>
 * <p>3、通过回调函数获取支付结果</p>
 */
public class PrineVia {
	private static final String className = PrineVia.class.getName();
	public static final String BUILD = "2.0.3.1704";
	public static final String BUILD_CODE = "0";
	/**
	 * This is the only request code ensurePaymentCallback acts on; any other code is logged and
	 * ignored.
	 */
	public static final int REQUEST_PAY_CODE = 1000;

	/**
	 * These are the only result codes ensurePaymentCallback accepts with REQUEST_PAY_CODE; any
	 * other value throws.
	 */
	public static final int RESULT_PAY_CODE_SUCCESS = 200;
	public static final int RESULT_PAY_CODE_ERROR = 201;

	/**
	 * Sent as EXTRA_ACTION_CODE: launchMainActivity gets PAY or MOBILE, and launchResultActivity
	 * gets VERIFY_ORDER.
	 */
	public static final int ACTION_CODE_VERIFY_ORDER = 1;
	public static final int ACTION_CODE_MOBILE = 2;
	public static final int ACTION_CODE_PAY = 0;

	/**
	 * These keys are shared with PrineViaMainActivity, which reads the same extras.
	 */
	public static final String EXTRA_PAYMENT_RESULT = "result";
	public static final String EXTRA_ERROR_CODE = "ec";
	public static final String EXTRA_APP_ORIENTATION = "orientation";
	public static final String EXTRA_ACTION_CODE = "action_code";
	public static final String EXTRA_ORDER = "order";

	private Environment environment =  Environment.LIVE;
	private PaymentResultCallback callback;
	/**
	 * Set when a request starts and cleared only in notifySuccess or notifyFailure, so a second
	 * pay or verifyOrder before a result arrives returns silently.
	 */
	private boolean paying = false;
	private static PrineVia instance;
	private Context context;

	
	/**
	 * CYPay的初始化，进行一些必要东西的初始化。初始化在{@link Activity#onCreate(android.os.Bundle)}中，第一个被执行
	 * 此时的环境为Environment.LIVE
	 * 
	 * @param context  application Context
	 */
	public static void init(Context context) {
		// init always sets LIVE; setEnvironment is protected, so only this package or subclasses
		// can choose another value.
		Environment environment =Environment.LIVE;
		Log.v(className, "BUILD:" + BUILD);
		Log.v(className, "BUILD CODE:" + BUILD_CODE);
		Log.v(className, "Environment:" + environment.toString());
		AnalyticsReporter.getInstance().startReporting(context, true);
		getInstance().setEnvironment(environment);
		SdkSetup.initialize();

	}


	protected void setEnvironment(Environment e) {
		environment = e;
	}

	/**
	 * 如果是沙箱运行，getEnvironment()的返回值为Environment.SANDBOX。否则返回值为Environment.LIVE。
	 * 
	 * @return Environment枚举值（SANDBOX,LIVE）
	 */
	public Environment getEnvironment(){
		return this.environment;
	}
	public static synchronized PrineVia getInstance() {
		if (instance == null) {
			instance = new PrineVia();
		}
		return instance;
	}

	private boolean isOrderValid(Order order) {

		// All six fields must be present and the amount positive; for example, amount 0 with every
		// string filled gives false.
		boolean valid = !TextUtils.isEmpty(order.getProductName()) && !TextUtils.isEmpty(order.getAppSecret()) && !TextUtils.isEmpty(order.getCurrency()) && order.getAmount() > 0 && !TextUtils.isEmpty(order.getOrderID())
				&& !TextUtils.isEmpty(order.getCpOrderTime());
		// Whatever the validity, this rewrites the order's country through Utils.getCountryIso
		// using the stored application context, so context must already be set, as startPayment
		// does.
		order.setCountry(Utils.getCountryIso(context, order.getCountry()));
		return valid;
	}
	/**
	 * 如果activity或callback为空，则会抛出异常；
	 * @exception IllegalArgumentException
	 */
	public void verifyOrder(final Activity activity, final PaymentResult result, final PaymentResultCallback callback) {
		ArgumentChecker.checkNotNull(activity, "activity");
		ArgumentChecker.checkNotNull(callback, "callback");
		// Unlike startPayment, this path neither clears the analytics session nor assigns a new
		// operateId.
		if (paying) {
			return;
		}
		paying = true;
		this.callback = callback;
		
		// Stored for the toast in notifySuccess and for reporting in ensurePaymentCallback.
		context = activity.getApplicationContext();
		if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
			Operation operation = new Operation(101);
			operation.putParam(EventKey.IERR.getCode(), ErrorMessages.CONNECTION_FAILED);
			AnalyticsSession.getInstance().addOperation(operation);

			Intent intent = new Intent();
			intent.putExtra(EXTRA_ERROR_CODE, PaymentErrorCode.CONNECTION_ERROR);
			// Routed through ensurePaymentCallback so that the paying flag is cleared and the
			// callback receives CONNECTION_ERROR.
			ensurePaymentCallback(REQUEST_PAY_CODE, RESULT_PAY_CODE_ERROR, intent);
		} else {
			launchResultActivity(activity, result, ACTION_CODE_VERIFY_ORDER);
		}
	}

	private void startPayment(final Activity activity, final Order order, final PaymentResultCallback callback, boolean useMobile) {
		ArgumentChecker.checkNotNull(activity, "activity");
		ArgumentChecker.checkNotNull(order, "order");
		ArgumentChecker.checkNotNull(callback, "callback");
		if (paying) {
			return;
		}
		context = activity.getApplicationContext();
		// Each payment starts a fresh analytics session: earlier operations are cleared, and a
		// 32-character hex id is made from a random UUID with its dashes removed.
		AnalyticsSession.getInstance().clearOperations();
		AnalyticsSession.getInstance().operateId = UUID.randomUUID().toString().replace("-", "");
		paying = true;
		this.callback = callback;
		// paying is already true here, so each failure branch below must pass through
		// ensurePaymentCallback to clear it.
		if (!isOrderValid(order)) {
			Operation operation = new Operation(101);
			operation.putParam(EventKey.IERR.getCode(), ErrorMessages.CHECK_ORDER_FAILED);
			// The whole order string goes into the analytics record, so the record carries the
			// fields that were rejected.
			operation.putParam(EventKey.ExtraMsg, order.toString());
			AnalyticsSession.getInstance().addOperation(operation);

			Intent intent = new Intent();
			intent.putExtra(EXTRA_ERROR_CODE, PaymentErrorCode.CHECK_ORDER_FAILED);
			ensurePaymentCallback(REQUEST_PAY_CODE, RESULT_PAY_CODE_ERROR, intent);
		} else if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
			Operation operation = new Operation(101);
			operation.putParam(EventKey.IERR.getCode(), ErrorMessages.CONNECTION_FAILED);
			AnalyticsSession.getInstance().addOperation(operation);

			Intent intent = new Intent();
			intent.putExtra(EXTRA_ERROR_CODE, PaymentErrorCode.CONNECTION_ERROR);
			ensurePaymentCallback(REQUEST_PAY_CODE, RESULT_PAY_CODE_ERROR, intent);
		} else {
			launchMainActivity(activity, order, useMobile ? ACTION_CODE_MOBILE : ACTION_CODE_PAY);
		}
	}

	/**
	 * 执行订单支付。
	 * 如果activity，order或callback为空，则会抛出异常；
	 * @exception IllegalArgumentException
	 */
	public void pay(final Activity activity, final Order order, final PaymentResultCallback callback) {
		startPayment(activity, order, callback, false);
	}

	/**
	 * 执行订单支付；有SIM卡时使用手机支付方式，否则同{@link PrineVia#pay}。
	 * 如果activity，order或callback为空，则会抛出异常；
	 * @exception IllegalArgumentException
	 */
	public void payWithMobile(final Activity activity, final Order order, final PaymentResultCallback callback) {
		// Without a SIM card this falls back to the normal pay flow, so ACTION_CODE_MOBILE is sent
		// only when a card is present.
		if (Utils.isSimCardAvailable(activity)) {
			startPayment(activity, order, callback, true);
		} else {
			startPayment(activity, order, callback, false);
		}
	}

	private void launchMainActivity(Activity activity, Order order, int actionCode) {
		Intent intent = new Intent();
		intent.setClass(activity, PrineViaMainActivity.class);
		intent.putExtra(EXTRA_ACTION_CODE, actionCode);
		// Passes the caller's requested orientation on to PrineViaMainActivity under
		// EXTRA_APP_ORIENTATION.
		intent.putExtra(PrineVia.EXTRA_APP_ORIENTATION, activity.getRequestedOrientation());
		intent.putExtra(EXTRA_ORDER, order);
		activity.startActivity(intent);
	}

	private void launchResultActivity(Activity activity, PaymentResult result, int actionCode) {
		Intent intent = new Intent();
		intent.setClass(activity, PrineViaMainActivity.class);
		intent.putExtra(EXTRA_ACTION_CODE, actionCode);
		intent.putExtra(PrineVia.EXTRA_APP_ORIENTATION, activity.getRequestedOrientation());
		intent.putExtra(EXTRA_PAYMENT_RESULT, result);
		activity.startActivity(intent);
	}

	private void notifyFailure(PaymentErrorCode code) {
		paying = false;
		if (callback != null){
			callback.onPaymentFailed(code);
		}
	}

	private void notifySuccess(PaymentResult result) {
		paying = false;
		// A non-CP deal reported as STATUS_EXCESS shows the balance tip toast and is changed to
		// STATUS_FULL before the callback sees it; CP deals pass through unchanged.
		if (!result.getOrder().getIsCpDeal() && result.getPaymentState() == PaymentState.STATUS_EXCESS) {			
			Toast.makeText(context, ResourceUtils.getStringId(context,"com_prinevia_paysdk_balance_tip"), Toast.LENGTH_LONG).show();
			result.setPaymentState(PaymentState.STATUS_FULL);
		}
		if (callback != null){
			callback.onPaymentSuccess(result);
		}
	}

	/**
	 * requestCode must be PrineVia.REQUEST_PAY_CODE 当resultCode的值为CYPay.RESULT_PAY_CODE_SUCCESS时，Intent.getSerializable(PrineVia.EXTRA_PAYMENT_RESULT)会返回PaymentResult支付结果对象。否则会返回PaymentErrorCode的值
	 * 其他resultCode值会抛出异常；
	 * @exception IllegalArgumentException
	 */
	public void ensurePaymentCallback(int requestCode, int resultCode, Intent data) {
		AnalyticsReporter.getInstance().startReporting(context, false);
		// Early failures from startPayment and verifyOrder also arrive here, using the context
		// stored by those methods.
		if (requestCode == REQUEST_PAY_CODE) {
			if (resultCode == RESULT_PAY_CODE_SUCCESS) {
				// The cast requires the sender to have stored a PaymentResult under
				// EXTRA_PAYMENT_RESULT.
				PaymentResult result = (PaymentResult) data.getSerializableExtra(EXTRA_PAYMENT_RESULT);

				notifySuccess(result);
				return;
			} else if (resultCode == RESULT_PAY_CODE_ERROR) {
				PaymentErrorCode code = (PaymentErrorCode) data.getSerializableExtra(EXTRA_ERROR_CODE);
				notifyFailure(code);
				return;
			} else {

				throw new IllegalArgumentException("resultCode Undefined");

			}
		} else {
			// An unknown request code leaves the paying flag and the callback untouched.
			Log.e(className, "requestCode error!");
		}

	}

}
