/* Stand-in for Fortumo's mp.MpUtils (billing SDK): turns on the payment-status broadcast. */
package mp;

import android.content.Context;

public class MpUtils {

	public static final String PAYMENT_BROADCAST_ACTION = "mp.info.PAYMENT_STATUS_CHANGED";

	static boolean broadcastEnabled;

	/** Later billed payments are broadcast to the app's receivers (the permission is not enforced here). */
	public static void enablePaymentBroadcast(Context context, String permission) {
		broadcastEnabled = true;
	}
}
