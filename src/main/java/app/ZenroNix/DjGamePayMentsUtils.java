/*
 * Wraps the static DPayManager SDK behind a lazily created singleton that turns SDK callbacks into
 * Handler messages carrying ConstantUtils codes. A caller first supplies a Context and Handler
 * through addContext, then calls initDjGamePay to initialise the SDK and register exit, recharge,
 * login and account-switch listeners, and then starts recharges with a purchase method. When a
 * recharge finishes its status is posted, and status 0 also starts a status query whose result
 * code and status are posted again. destroyDJGame clears the Context and Handler and unregisters
 * the listeners, after which postHandler and the purchase methods do nothing.
 */
package app.ZenroNix;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.appzonemap.dpaysdk.DPayManager;
import com.appzonemap.dpaysdk.DPayResultCode;
import com.appzonemap.dpaysdk.entity.DPayRechargeOrder;
import com.appzonemap.dpaysdk.listener.DPayGetRechargeStatusListener;
import com.appzonemap.dpaysdk.listener.DPayLoginListener;
import com.appzonemap.dpaysdk.listener.DPayRechargeListener;
import com.appzonemap.dpaysdk.listener.DPaySDKExitListener;
import com.appzonemap.dpaysdk.listener.DPaySwitchAccountListener;

import java.util.LinkedHashMap;
import java.util.UUID;

public class DjGamePayMentsUtils  {

	protected static final String TAG = "DjGamePayMentsUtils";
	private Context mContext;
	private Handler mHandler;
	private static DjGamePayMentsUtils m_DjGamePayMentsUtilsl;

	/**
	 * Synchronized so that concurrent first calls still create a single instance, which keeps its
	 * Context and Handler until destroyDJGame clears them.
	 */
	public static synchronized DjGamePayMentsUtils GetSingleTon() {
		if (m_DjGamePayMentsUtilsl == null) {
			m_DjGamePayMentsUtilsl = new DjGamePayMentsUtils();
		}
		return m_DjGamePayMentsUtilsl;
	}

	/**
	 * Must precede initDjGamePay and the purchase methods, which skip their SDK calls while
	 * mContext is null; this Handler receives every code sent by postHandler.
	 */
	public void addContext(Context ctx,Handler mHandmler) {
		this.mContext = ctx;
		this.mHandler = mHandmler;
	}

	/**
	 * Called only when a status query reports INVALIDATE_LOGIN; it opens the SDK login when no
	 * user is logged in and a Context is set.
	 */
	private void loginDJGame() {
		if (!DPayManager.isUserLoggedIn() && mContext != null)
			DPayManager.login(mContext);
	}
	
	/**
	 * Sends an empty message whose what field is the given code; with no Handler set, before
	 * addContext or after destroyDJGame, the code is dropped.
	 */
	private void postHandler(int val){
		if (mHandler != null) {
			Message message1 = mHandler.obtainMessage(val);
			message1.sendToTarget();
		}
	}

	public void initDjGamePay() {
		if (mContext != null) {
			DPayManager.init(mContext);
		}
		System.out.println("appid ="+DPayManager.getAppDetail().getAppId());
		DPayManager.setSDKExitListener(new DPaySDKExitListener() {
			@Override
			public void onExit() {
				if (mHandler != null) {
					Message message1 = mHandler.obtainMessage(ConstantUtils.USERLOGGOUT);
					message1.sendToTarget();
				}
				Log.i(TAG, ConstantUtils.USERLOGGOUTMSG);
			}
		});

		// mDPayRechargeListener is a field initialised with the instance, so it already exists
		// when registered here.
		DPayManager.setRechargeListener(mDPayRechargeListener);
		// Login and account-switch callbacks only log and post no code to the Handler.
		DPayManager.setLoginListener(new DPayLoginListener() {
			@Override
			public void onLogin() {
				if (DPayManager.isUserLoggedIn()) {
					Log.i(TAG, "You already logged in～");
					Log.i(TAG, "Login info is available");
				}
			}
		});
		DPayManager.setSwitchAccountListener(new DPaySwitchAccountListener() {
			@Override
			public void onSwitchAccount() {
				Log.i(TAG, "You already changed accoun～");
			}
		});
	}

	/**
	 * The order id, extra string and map go to the SDK recharge screen unchanged; nothing happens
	 * when no Context is set.
	 */
	public void purchaseDjGamePayMents(String uRechargeId, String extra,LinkedHashMap<Integer, Integer> linkedHashMap) {
		if (mContext != null) {
			DPayManager.startRechargeActivity(mContext, uRechargeId, extra,linkedHashMap);
		}
	}

	public void purchaseDjGamePayMents2(String uRechargeId, String extra) {
		if (mContext != null) {
			DPayManager.startRechargeActivity(mContext, uRechargeId, extra);
		}
	}

	/**
	 * A random UUID string, for example 36 characters in 8-4-4-4-12 hex groups, that can serve as
	 * the uRechargeId passed to the purchase methods.
	 */
	public String getOrderUUID() {
		return UUID.randomUUID().toString();
	}

	private final DPayRechargeListener mDPayRechargeListener = new DPayRechargeListener() {
		@Override
		public void onRechargeSubmitted(DPayRechargeOrder order) {
			// Submission only logs; no Handler code is posted until the recharge finishes.
			Log.i(TAG,
					"Orders sent to platform server: " + order.rechargeId + " developers import order number：" + order.uRechargeId + " extra：" + order.extra + " "
							+ "recharge amount(moneyCode)：" + order.money + " Recharge amount (M)：" + order.amount + " " + "recharge moneyCode" + order.moneyCode);
		}

		@Override
		public void onRechargeFinished(DPayRechargeOrder order) {
			// A null order is treated as the user cancelling and posts USERCANCELTRANSFERED.
			if (order != null) {
				int rechargeResult = order.status;

				String rechargeId = order.rechargeId;
				String uRechargeId = order.uRechargeId;
				String extra = order.extra;
				float money = order.money;
				int amount = order.amount;

				// Status 1 posts TRANSFERED and 2 posts TRANSFER_FAILED; any other value besides 0
				// posts nothing but is still logged below.
				if (rechargeResult == 1) {
					postHandler(ConstantUtils.TRANSFERED);//充值到账

				} else if (rechargeResult == 0) {
					// UNTRANSFERED is posted at once, then the server is queried; the query
					// listener may later post TRANSFERED for the same order, so the Handler can
					// see two codes for one recharge.
					postHandler(ConstantUtils.UNTRANSFERED);//充值未到账
					DPayManager.getRechargeStatus(rechargeId, uRechargeId, mDPayGetRechargeStatusListener);
				} else if (rechargeResult == 2) {
					postHandler(ConstantUtils.TRANSFER_FAILED);//充值失败 
				}

				Log.i(TAG, "Order number:" + rechargeId + "  Developers import order number:" + uRechargeId + " extra：" + extra + " Order status :" + rechargeResult + " Recharge "
						+ "amount (moneyCode) :" + money + " Recharge amount（M）：" + amount);

			} else {
				postHandler(ConstantUtils.USERCANCELTRANSFERED);//取消支付
				Log.i(TAG, ConstantUtils.USERCANCELMSG);
			}

		}
	};

	/**
	 * Clears both references and passes null for the four listeners set in initDjGamePay, so
	 * addContext and initDjGamePay must run again before further use.
	 */
	public void destroyDJGame() {
		if (mContext != null) {
			this.mContext = null;
		}
		if (mHandler != null) {
			this.mHandler = null;
		}

		DPayManager.setRechargeListener(null);
		DPayManager.setSDKExitListener(null);
		DPayManager.setLoginListener(null);
		DPayManager.setSwitchAccountListener(null);
	}

	/**
	 * Answers the query started for status 0, comparing resultCode with each DPayResultCode
	 * constant in turn and posting the ConstantUtils code of the same name.
	 */
	private final DPayGetRechargeStatusListener mDPayGetRechargeStatusListener = new DPayGetRechargeStatusListener() {
		@Override
		public void onGetRechargeStatus(DPayResultCode resultCode, int rechargeResult, String rechargeId) {
			if (resultCode == DPayResultCode.APP_UNUSED) {
				postHandler(ConstantUtils.APPUNUSED);
			}
			if (resultCode == DPayResultCode.BALANCE_NOT_ENOUGH) {
				postHandler(ConstantUtils.BALANCENOTENOUGH);
			}
			if (resultCode == DPayResultCode.GOODS_NOT_ENOUGH) {
				postHandler(ConstantUtils.GOODSNOTENOUGH);
			}
			if (resultCode == DPayResultCode.GOODS_NOT_EXIST) {
				postHandler(ConstantUtils.GOODSNOTEXIST);
			}
			if (resultCode == DPayResultCode.GOODS_PURCHASED) {
				postHandler(ConstantUtils.GOODS_PURCHASED);
			}
			if (resultCode == DPayResultCode.ILLEGAL_REQUEST) {
				postHandler(ConstantUtils.ILLEGAL_REQUEST);
			}
			if (resultCode == DPayResultCode.INTERFACE_HAS_DEACTIVATED) {
				postHandler(ConstantUtils.INTERFACE_HAS_DEACTIVATED);
			}
			// The one case that posts nothing; it starts a login instead.
			if (resultCode == DPayResultCode.INVALIDATE_LOGIN) {
				loginDJGame();
			}
			if (resultCode == DPayResultCode.NET_ERROR) {
				postHandler(ConstantUtils.NET_ERROR);
			}
			if (resultCode == DPayResultCode.OTHER_ERROR) {
				postHandler(ConstantUtils.OTHER_ERROR);
			}
			if (resultCode == DPayResultCode.PASSWORD_NULL) {
				postHandler(ConstantUtils.PASSWORD_NULL);
			}
			if (resultCode == DPayResultCode.PAYMENT_FAILURE_ORDERED) {
				postHandler(ConstantUtils.PAYMENT_FAILURE_ORDERED);
			}
			if (resultCode == DPayResultCode.PAYMENT_ID_NOT_EXIST) {
				postHandler(ConstantUtils.PAYMENT_ID_NOT_EXIST);
			}

			if (resultCode == DPayResultCode.RECHARGE_ID_NOT_EXIST) {
				postHandler(ConstantUtils.RECHARGE_ID_NOT_EXIST);
			}
			if (resultCode == DPayResultCode.REQUEST_DATA_LENGTH_IS_TOO_LONG) {
				postHandler(ConstantUtils.REQUEST_DATA_LENGTH_IS_TOO_LONG);
			}
			if (resultCode == DPayResultCode.SERVER_ERROR) {
				postHandler(ConstantUtils.SERVER_ERROR);
			}
			if (resultCode == DPayResultCode.SERVER_MAINTENANCE) {
				postHandler(ConstantUtils.SERVER_MAINTENANCE);
			}

			if (resultCode == DPayResultCode.SUCCESS) {
				postHandler(ConstantUtils.SUCCESS);
			}
			if (resultCode == DPayResultCode.USER_CANCELED) {
				postHandler(ConstantUtils.USER_CANCELED);
			}
			if (resultCode == DPayResultCode.USER_NAME_NULL) {
				postHandler(ConstantUtils.USER_NAME_NULL);
			}
			// The status is posted after the result code, so one callback can post two codes, for
			// example SUCCESS then TRANSFERED for status 1; values outside 0 to 2 add nothing.
			switch (rechargeResult) {
			case 0:
				postHandler(ConstantUtils.UNTRANSFERED);
				break;
			case 1:
				postHandler(ConstantUtils.TRANSFERED);
				break;
			case 2:
				postHandler(ConstantUtils.TRANSFER_FAILED);
				break;

			}

		}
	};

}
