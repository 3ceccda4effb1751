package com.sdk.commplatform.virtual91pay.views;

import android.content.Context;

import com.sdk.commplatform.pay.views.NDPayConfirmView;
import com.sdk.commplatform.util.ND2UITitleUserInfo;

import java.text.DecimalFormat;

/**
 * BuyCommodity's confirm screen, paying a virtual good in 91 beans with the order the purchase
 * request gave; the result goes to BuyCommodity's callback when the control center closes.
 */
public class ND91PayConfirmView extends NDPayConfirmView {
	public ND91PayConfirmView(Context context) {
		super(context);
	}

	/** The balance the purchase read before it opened this screen. */
	@Override
	protected String balance() {
		return new DecimalFormat("0.00").format(ND2UITitleUserInfo.getInstance().getVirtualCurrency().getBalance());
	}

	@Override
	protected int successViewId() {
		return 1303;
	}
}
