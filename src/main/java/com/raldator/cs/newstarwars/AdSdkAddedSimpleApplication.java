/*
 * Starts the ad SDK when the application is created, but only when the configured channel is
 * NineGame.
 */
package com.raldator.cs.newstarwars;

import app.ApplicationController;
import android.util.Log;

import com.iinmobi.adsdk.AdSdk;

/** The simple way to initialize ad engine. */
public class AdSdkAddedSimpleApplication extends ApplicationController {
	
	@Override
	public void onCreate() {
		super.onCreate();
		if(TMGIConfig.getCurrentChannel() == TMGIConfig.NineGame) {
			Log.d("spacewar","AdSdk.getInstance().start");
			AdSdk.getInstance().start(this);
		}
	}
}
