package com.sdk.commplatform.versionupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Updates the game: hands the new version's download address to the system to fetch. */
public class ND2VersionUpdateUtil {
	public static void updateApp(String url, String appName, String version, long softSize, Context ctx) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
}
