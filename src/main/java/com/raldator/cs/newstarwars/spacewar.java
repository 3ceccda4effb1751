/*
 * Runs the game activity and wires the SDK wrappers to it. onCreate hands this activity, and
 * mHandler where a wrapper takes it, to each wrapper. mHandler turns every result code a wrapper
 * posts into a tip dialog. onStart and onStop switch the DraneViaUtils message counting on and off
 * as a pair. onDestroy tears each wrapper down and clears the static context of
 * PaymentStatusReceiver before calling the superclass. Commplatform is initialized only for one
 * configured channel.
 */
package com.raldator.cs.newstarwars;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ZenroNix.ConstantUtils;
import app.ZenroNix.DjGamePayMentsUtils;
import app.draneVia.DraneViaUtils;
import app.quateRix.GameUcAdmob;
import app.score.TipScoreDialog;
import app.tip.TipDialogUtils;
import app.velvoLin.GameVelvoLin;

import com.prinevia.paysdk.PrineVia;
import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.entry.AppInfo;

import mp.MpUtils;
import mp.PaymentActivity;

/**
 * The game activity. It hands itself and its Handler to the SDK wrappers, which the game engine
 * then calls; the engine and its scenes are not part of this project.
 */
public class spacewar extends PaymentActivity {

	/**
	 * Holds the last amount passed to setEarnedMoney; it is null until the first call.
	 */
	private String earnedMoney;

	/**
	 * Bound to the main looper, so a wrapper may post from any thread and the dialog is still
	 * shown on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String text = resultText(msg.what);
			// For the points callback, the text is built from msg.obj instead of the resultText
			// table.
			if (msg.what == ConstantUtils.YOUMIPOINTSCALLBACK) {
				text = "Points: " + msg.obj;
			}
			// A code with no entry in the table shows its bare number, so an unmapped code still
			// produces a visible dialog.
			TipDialogUtils.getSingleTon().showDialog(spacewar.this, text != null ? text : String.valueOf(msg.what));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrineVia.init(this);
		// PaymentStatusReceiver reaches this activity through a static field. onDestroy clears it
		// only while it still points here, so a newer instance keeps its link.
		PaymentStatusReceiver.mContext = this;
		MpUtils.enablePaymentBroadcast(this, getPackageName());

		// Each wrapper gets its context, and mHandler where it takes one, before its init or
		// create call; these lines keep that order.
		DjGamePayMentsUtils.GetSingleTon().addContext(this, mHandler);
		DjGamePayMentsUtils.GetSingleTon().initDjGamePay();
		GameUcAdmob.GetSingleTon().addContext(this);
		DraneViaUtils.getInstance().initContext(this);
		DraneViaUtils.getInstance().registerTecentPushServices(false);
		GameVelvoLin.GetSingleTon().addContext(this, mHandler);
		GameVelvoLin.GetSingleTon().oncreateYoumiAd();
		GameVelvoLin.GetSingleTon().oncreateYoumiOffers();
		TipScoreDialog.GetSingleTon().addScoreContext(this, 0);
		// The platform SDK is initialized only when the current channel equals
		// TMGIConfig.WangLongWakti; every other channel skips it.
		if (TMGIConfig.getCurrentChannel() == TMGIConfig.WangLongWakti) {
			AppInfo platformApp = new AppInfo();
			platformApp.ctx = getApplicationContext();
			platformApp.appId = TMGIConfig.getAppId();
			platformApp.appKey = TMGIConfig.getAppKey();
			Commplatform.getInstance().Init(0, platformApp, null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with untecentCountMessages in onStop, so the counting runs only between start and
		// stop.
		DraneViaUtils.getInstance().tecentCountMessages();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameUcAdmob.GetSingleTon().stopUCAdmob();
		DraneViaUtils.getInstance().untecentCountMessages();
	}

	@Override
	protected void onDestroy() {
		DjGamePayMentsUtils.GetSingleTon().destroyDJGame();
		GameUcAdmob.GetSingleTon().destroyUCAdmob();
		DraneViaUtils.getInstance().unregisterTecentPushServices();
		DraneViaUtils.getInstance().ondestroyTecent();
		GameVelvoLin.GetSingleTon().onYoumidestory();
		TipScoreDialog.GetSingleTon().destroyDialog();
		if (PaymentStatusReceiver.mContext == this) {
			PaymentStatusReceiver.mContext = null;
		}
		super.onDestroy();
	}

	/** Called by PaymentStatusReceiver when Fortumo has billed a purchase. */
	void setEarnedMoney(String money) {
		earnedMoney = money;
		// Shows "Earned: " followed by the string as given; for example "0.99" gives "Earned:
		// 0.99".
		TipDialogUtils.getSingleTon().showDialog(this, "Earned: " + money);
	}

	/**
	 * Maps a wrapper result code to its user message, or returns null for any code not listed so
	 * that mHandler falls back to the number.
	 */
	private static String resultText(int code) {
		switch (code) {
		case ConstantUtils.APPUNUSED: return ConstantUtils.USERAPPUNUSEDMSG;
		case ConstantUtils.BALANCENOTENOUGH: return ConstantUtils.USERBALANCENOTENOUGHMSG;
		case ConstantUtils.GOODSNOTENOUGH: return ConstantUtils.USERGOODSNOTENOUGHMSG;
		case ConstantUtils.GOODSNOTEXIST: return ConstantUtils.USERGOODSNOTEXISTMSG;
		case ConstantUtils.GOODS_PURCHASED: return ConstantUtils.USERGOODS_PURCHASEDMSG;
		case ConstantUtils.ILLEGAL_REQUEST: return ConstantUtils.USERILLEGAL_REQUESTMSG;
		case ConstantUtils.INTERFACE_HAS_DEACTIVATED: return ConstantUtils.USERINTERFACE_HAS_DEACTIVATEDMSG;
		case ConstantUtils.NET_ERROR: return ConstantUtils.USERNET_ERRORMSG;
		case ConstantUtils.OTHER_ERROR: return ConstantUtils.USEROTHER_ERRORMSG;
		case ConstantUtils.PASSWORD_NULL: return ConstantUtils.USERPASSWORD_NULLMSG;
		case ConstantUtils.PAYMENT_FAILURE_ORDERED: return ConstantUtils.USERPAYMENT_FAILURE_ORDEREDMSG;
		// Both missing-id codes share the recharge message.
		case ConstantUtils.PAYMENT_ID_NOT_EXIST:
		case ConstantUtils.RECHARGE_ID_NOT_EXIST: return ConstantUtils.USERRECHARGE_ID_NOT_EXISTMSG;
		case ConstantUtils.REQUEST_DATA_LENGTH_IS_TOO_LONG: return ConstantUtils.USERREQUEST_DATA_LENGTH_IS_TOO_LONGMSG;
		case ConstantUtils.SERVER_ERROR: return ConstantUtils.USERSERVER_ERRORMSG;
		case ConstantUtils.SERVER_MAINTENANCE: return ConstantUtils.USERSERVER_MAINTENANCEMSG;
		case ConstantUtils.SUCCESS: return ConstantUtils.USERSUCCESSMSG;
		case ConstantUtils.USER_CANCELED: return ConstantUtils.USERUSER_CANCELEDMSG;
		case ConstantUtils.USER_NAME_NULL: return ConstantUtils.USERUSER_NAME_NULLMSG;
		// TRANSFERED shows the recharge success message and TRANSFER_FAILED the recharge failure
		// message, not messages named after them.
		case ConstantUtils.TRANSFERED: return ConstantUtils.USERRECHARGESUCCESSMSG;
		case ConstantUtils.UNTRANSFERED: return ConstantUtils.USERUNTRANSFEREDMSG;
		case ConstantUtils.TRANSFER_FAILED: return ConstantUtils.USERRECHARGEFAILEDMSG;
		case ConstantUtils.USERCANCELTRANSFERED: return ConstantUtils.USERCANCELMSG;
		case ConstantUtils.USERLOGGOUT: return ConstantUtils.USERLOGGOUTMSG;
		default: return null;
		}
	}
}
