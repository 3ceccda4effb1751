/* Stand-in for the DPay SDK listener DPayLoginListener (billing SDK). */
package com.appzonemap.dpaysdk.listener;

public interface DPayLoginListener {
	void onLogin();
}
