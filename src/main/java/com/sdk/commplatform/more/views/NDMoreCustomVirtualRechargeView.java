/*
 * Opens the virtual recharge page on the SDK's custom recharge URL, with order details added as
 * query parameters. The static entry stores the order serial, coin count and description in a
 * CustomVirtualRecharge_Params message before showing the view. rechargeUrl reads that message,
 * removes it and appends the three values.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;
import android.net.Uri;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;

/** UniPayForCoin: buying the game's coins on the platform's web page, for the order of message 9001. */
public class NDMoreCustomVirtualRechargeView extends NDMoreVirtualRechargeView {
	public NDMoreCustomVirtualRechargeView(Context context) {
		super(context);
	}

	public static void showNDMoreCustomVirtualRechargeViewFromSDK(String cooOrderSerial, int needPayCoins,
			String payDescription, Context ctx) {
		ContentMessage msg = new ContentMessage(ConstantMessageId.CustomVirtualRecharge_Params);
		msg.put("CooOrderSerial", cooOrderSerial);
		msg.put("NeedPayCoins", needPayCoins);
		msg.put("PayDescription", payDescription);
		UtilControlView.showView(ctx, -1, ConstantView.MoreCustomVirtualRechargeView, msg);
	}

	@Override
	protected String rechargeUrl() {
		String url = CommplatformSdk.getInstance().getCustomVirtualReChargingURL(getContext());
		ContentMessage msg = UtilControlView.getMessage(ConstantMessageId.CustomVirtualRecharge_Params);
		// Without a pending message, the bare custom URL is loaded.
		if (msg == null) {
			return url;
		}
		UtilControlView.removeMessage(ConstantMessageId.CustomVirtualRecharge_Params);
		// The serial and the description are URL encoded, and the coin count is appended as its
		// integer text; for example, serial "A 1" with 30 coins gives
		// &CooOrderSerial=A%201&NeedPayCoins=30.
		return url + "&CooOrderSerial=" + Uri.encode(String.valueOf(msg.get("CooOrderSerial"))) + "&NeedPayCoins="
				+ msg.get("NeedPayCoins") + "&PayDescription=" + Uri.encode(String.valueOf(msg.get("PayDescription")));
	}
}
