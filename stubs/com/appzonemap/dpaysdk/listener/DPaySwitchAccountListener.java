/* Stand-in for the DPay SDK listener DPaySwitchAccountListener (billing SDK). */
package com.appzonemap.dpaysdk.listener;

public interface DPaySwitchAccountListener {
	void onSwitchAccount();
}
