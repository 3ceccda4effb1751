package com.sdk.commplatform.pay.views;

import com.sdk.commplatform.controlcenter.ConstantView;
import java.text.DecimalFormat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.controlcenter.InternalPayProcess;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.util.NDProcessResult;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * UniPay's confirm screen: the order of the intent's productInfo, the account and its balance;
 * confirming pays it. Paid: the success screen (result 0). Refused: the result is -18003 and the
 * control center closes, except for a balance too low (-4002), which opens the recharge page.
 */
public class NDPayConfirmView extends NdFrameInnerContent {
	private static final int ACT_PAY = 1;
	private BuyInfo mBuyInfo;

	public NDPayConfirmView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_pay_title_buy);
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_pay_template, null);
	}

	@Override
	protected void initView(View root) {
		root.findViewById(R.id.nd_confirm_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		root.findViewById(R.id.nd_pay_template_recharges).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recharge();
			}
		});
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		mBuyInfo = findBuyInfo();
		if (mBuyInfo == null) {
			return;
		}
		DecimalFormat money = new DecimalFormat("0.00");
		text(R.id.nd_pay_template_product, mBuyInfo.getProductName());
		text(R.id.nd_pay_template_count, String.valueOf(mBuyInfo.getCount()));
		text(R.id.nd_pay_template_money, money.format(mBuyInfo.getProductPrice() * mBuyInfo.getCount()));
		text(R.id.nd_curren_account, CommplatformSdk.getInstance().getLoginAccount());
		text(R.id.nd_pay_template_current_balance, balance());
	}

	/** The balance the pay has read (UniPay's 91-bean balance). */
	protected String balance() {
		return ConstantParam.balance_virtual;
	}

	/** The order: the intent's productInfo, else the one of a pay begun inside the control center. */
	protected BuyInfo findBuyInfo() {
		Intent intent = UtilControlView.getIntent();
		BuyInfo info = intent == null ? null : (BuyInfo) intent.getParcelableExtra("productInfo");
		return info != null ? info : InternalPayProcess.getInternalPayBuyInfo();
	}

	/** The screen that tells the order is paid. */
	protected int successViewId() {
		return 1203;
	}

	private void text(int id, String value) {
		((TextView) findViewById(id)).setText(value);
	}

	private void pay() {
		if (mBuyInfo == null || getCallback(ACT_PAY) != null) {
			return;
		}
		CallbackListener<Double> cb = new CallbackListener<Double>() {
			@Override
			public void callback(int code, Double balance) {
				remove(ACT_PAY);
				notifyLoadStatus(false);
				if (code == 0) {
					NDProcessResult.setResult(2, 0);
					UtilControlView.showView(successViewId(), null);
				} else if (code == -4002) {
					HttpToast.showResponseToast(this, mParent, code);
					recharge();
				} else {
					HttpToast.showResponseToast(this, mParent, code);
					NDProcessResult.setResult(2, -18003);
					UtilControlView.exit();
				}
			}
		};
		add(ACT_PAY, cb, true);
		notifyLoadStatus(true);
		CommplatformSdk.getInstance().beanPay(mBuyInfo, getContext(), cb);
	}

	private void recharge() {
		InternalPayProcess.startInternalPayWorkflowFromOrg(1202, mBuyInfo);
		UtilControlView.showView(ConstantView.MoreBeanRechargeView, null);
	}
}
