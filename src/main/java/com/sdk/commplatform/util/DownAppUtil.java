package com.sdk.commplatform.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sdk.commplatform.widget.NdFrameInnerContent;

/** A web page's "download app" link: the address is handed to the system to fetch. */
public class DownAppUtil {
	public boolean downApp(NdFrameInnerContent content, Context ctx, String url) {
		int at = url.indexOf("url=");
		if (at < 0) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Uri.decode(url.substring(at + 4))));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
		return true;
	}
}
