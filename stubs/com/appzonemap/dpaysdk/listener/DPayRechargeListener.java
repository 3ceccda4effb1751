/* Stand-in for the DPay SDK listener DPayRechargeListener (billing SDK). */
package com.appzonemap.dpaysdk.listener;

public interface DPayRechargeListener {
	void onRechargeSubmitted(com.appzonemap.dpaysdk.entity.DPayRechargeOrder order);
	void onRechargeFinished(com.appzonemap.dpaysdk.entity.DPayRechargeOrder order);
}
