package com.sdk.commplatform.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.net.URLDecoder;

/**
 * Follows a recharge page's DownApp link: the app's download address (its Url parameter) opens in the browser.
 */
public class DownAppUtil {

	/** True when the link named an address and it was opened. */
	public boolean downApp(View from, Context ctx, String link) {
		for (String part : link.split("[?&]")) {
			if (part.startsWith("Url=")) {
				String url = URLDecoder.decode(part.substring(4));
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
				return true;
			}
		}
		return false;
	}
}
