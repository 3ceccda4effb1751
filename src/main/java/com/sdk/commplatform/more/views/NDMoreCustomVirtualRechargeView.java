package com.sdk.commplatform.more.views;

import android.content.Context;
import android.net.Uri;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;

/** UniPayForCoin: buying the game's coins on the platform's web page, for the order of message 9001. */
public class NDMoreCustomVirtualRechargeView extends NDMoreVirtualRechargeView {
	public NDMoreCustomVirtualRechargeView(Context context) {
		super(context);
	}

	public static void showNDMoreCustomVirtualRechargeViewFromSDK(String cooOrderSerial, int needPayCoins,
			String payDescription, Context ctx) {
		ContentMessage msg = new ContentMessage(9001);
		msg.put("CooOrderSerial", cooOrderSerial);
		msg.put("NeedPayCoins", needPayCoins);
		msg.put("PayDescription", payDescription);
		UtilControlView.showView(ctx, -1, 1122, msg);
	}

	@Override
	protected String rechargeUrl() {
		String url = CommplatformSdk.getInstance().getCustomVirtualReChargingURL(getContext());
		ContentMessage msg = UtilControlView.getMessage(9001);
		if (msg == null) {
			return url;
		}
		UtilControlView.removeMessage(9001);
		return url + "&CooOrderSerial=" + Uri.encode(String.valueOf(msg.get("CooOrderSerial"))) + "&NeedPayCoins="
				+ msg.get("NeedPayCoins") + "&PayDescription=" + Uri.encode(String.valueOf(msg.get("PayDescription")));
	}
}
