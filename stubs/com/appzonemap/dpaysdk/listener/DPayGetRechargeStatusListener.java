/* Stand-in for the DPay SDK listener DPayGetRechargeStatusListener (billing SDK). */
package com.appzonemap.dpaysdk.listener;

public interface DPayGetRechargeStatusListener {
	void onGetRechargeStatus(com.appzonemap.dpaysdk.DPayResultCode resultCode, int rechargeResult, String rechargeId);
}
