/*
 * Stand-in for the DPay SDK's DPayManager (billing SDK, not served by any registry). No money moves here: the recharge
 * screen signs the user in and ends with the order not arrived (status 0), unless a test's own call to
 * setNextRechargeOutcome has chosen arrived (1), failed (2) or a cancel (null order). Status queries answer from the
 * orders this SDK has seen.
 */
package com.appzonemap.dpaysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appzonemap.dpaysdk.entity.DPayAppDetail;
import com.appzonemap.dpaysdk.entity.DPayRechargeOrder;
import com.appzonemap.dpaysdk.listener.DPayGetRechargeStatusListener;
import com.appzonemap.dpaysdk.listener.DPayLoginListener;
import com.appzonemap.dpaysdk.listener.DPayRechargeListener;
import com.appzonemap.dpaysdk.listener.DPaySDKExitListener;
import com.appzonemap.dpaysdk.listener.DPaySwitchAccountListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DPayManager {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final Map<String, DPayRechargeOrder> ORDERS = new HashMap<String, DPayRechargeOrder>();

	private static String appId;
	private static String userId;
	private static String sessionId;
	private static Integer nextOutcome = 0;
	private static DPayRechargeListener rechargeListener;
	private static DPayLoginListener loginListener;

	/** Test hook: how the next recharge screen ends; 1 arrived, 2 failed, null cancelled. */
	public static void setNextRechargeOutcome(Integer status) {
		nextOutcome = status;
	}

	public static void init(Context context) {
		appId = context.getPackageName();
	}

	public static DPayAppDetail getAppDetail() {
		return new DPayAppDetail(appId);
	}

	public static boolean isUserLoggedIn() {
		return sessionId != null;
	}

	public static String getUserId() {
		return userId;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void login(Context context) {
		userId = "dpay-" + context.getPackageName();
		sessionId = UUID.randomUUID().toString();
		if (loginListener != null) {
			loginListener.onLogin();
		}
	}

	public static void setSDKExitListener(DPaySDKExitListener listener) {
	}

	public static void setRechargeListener(DPayRechargeListener listener) {
		rechargeListener = listener;
	}

	public static void setLoginListener(DPayLoginListener listener) {
		loginListener = listener;
	}

	public static void setSwitchAccountListener(DPaySwitchAccountListener listener) {
	}

	public static void startRechargeActivity(Context context, String uRechargeId, String extra) {
		startRechargeActivity(context, uRechargeId, extra, null);
	}

	/** The first entry of the money list, if any, is the amount the user picks (money to game currency). */
	public static void startRechargeActivity(final Context context, String uRechargeId, String extra,
			LinkedHashMap<Integer, Integer> moneyList) {
		if (!isUserLoggedIn()) {
			login(context);
		}
		final DPayRechargeOrder order = new DPayRechargeOrder();
		order.rechargeId = UUID.randomUUID().toString();
		order.uRechargeId = uRechargeId;
		order.extra = extra;
		if (moneyList != null && !moneyList.isEmpty()) {
			Map.Entry<Integer, Integer> first = moneyList.entrySet().iterator().next();
			order.money = first.getKey();
			order.amount = first.getValue();
		}
		final Integer outcome = nextOutcome;
		nextOutcome = 0;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				DPayRechargeListener listener = rechargeListener;
				if (outcome == null) {
					if (listener != null) {
						listener.onRechargeFinished(null);
					}
					return;
				}
				order.status = outcome;
				ORDERS.put(order.rechargeId, order);
				if (listener != null) {
					listener.onRechargeSubmitted(order);
					listener.onRechargeFinished(order);
				}
			}
		});
	}

	public static void getRechargeStatus(final String rechargeId, String uRechargeId,
			final DPayGetRechargeStatusListener listener) {
		final DPayRechargeOrder order = ORDERS.get(rechargeId);
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (order == null) {
					listener.onGetRechargeStatus(DPayResultCode.RECHARGE_ID_NOT_EXIST, -1, rechargeId);
				} else {
					listener.onGetRechargeStatus(DPayResultCode.SUCCESS, order.status, rechargeId);
				}
			}
		});
	}
}
