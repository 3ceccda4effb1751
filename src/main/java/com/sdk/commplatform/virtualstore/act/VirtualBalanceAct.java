/*
 * Asks the shop server under action 307, for the app id held in ConstantParam, for the user's
 * store-currency balance. The callback gets a VirtualCurrencyBalance that pairs the amount with
 * the currency's name and type.
 */
package com.sdk.commplatform.virtualstore.act;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.act.RequestAct;
import com.sdk.commplatform.constant.Constant;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.entry.VirtualCurrency;
import com.sdk.commplatform.entry.VirtualCurrencyBalance;
import com.sdk.commplatform.util.HashParam;

/**
 * 虚拟币余额: the user's balance in the app's store currency, with that currency (CUSTOM when the
 * app has its own; CurrencyType 1).
 */
public class VirtualBalanceAct extends RequestAct<VirtualCurrencyBalance> {

	private final short ACT = 307;

	public int req(Context ctx, CallbackListener<VirtualCurrencyBalance> callbackListener) {
		HashParam<String, String> param = new HashParam<String, String>();
		// The app id is read from process-wide state at call time, not passed in by the caller.
		param.putParam("AppId", String.valueOf(ConstantParam.appId));
		return send(ACT, Constant.shopUrl, (byte) 2, param, ctx, callbackListener);
	}

	@Override
	protected void saveResponse() {
		VirtualCurrency currency = new VirtualCurrency();
		currency.setName(response.getValueByParam("CurrencyName"));
		// Only a value of exactly 1 maps to CUSTOM; any other value getIntValue returns, 0 or 2
		// for instance, gives BEAN91.
		currency.setType(getIntValue("CurrencyType", 0, 0) == 1
				? VirtualCurrency.VirtualCurrencyType.CUSTOM
				: VirtualCurrency.VirtualCurrencyType.BEAN91);
		VirtualCurrencyBalance balance = new VirtualCurrencyBalance();
		balance.setCurrency(currency);
		balance.setBalance(getDoubleValue("Balance"));
		callBack(response, 0, balance);
	}
}
