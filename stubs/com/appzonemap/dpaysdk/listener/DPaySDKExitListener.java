/* Stand-in for the DPay SDK listener DPaySDKExitListener (billing SDK). */
package com.appzonemap.dpaysdk.listener;

public interface DPaySDKExitListener {
	void onExit();
}
