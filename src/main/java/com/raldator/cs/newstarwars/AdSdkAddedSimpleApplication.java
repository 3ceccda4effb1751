package com.raldator.cs.newstarwars;

import android.app.Application;
import android.util.Log;

import com.iinmobi.adsdk.AdSdk;

/** The simple way to initialize ad engine. */
public class AdSdkAddedSimpleApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		if(TMGIConfig.getCurrentChannel() == TMGIConfig.NineGame) {
			Log.d("spacewar","AdSdk.getInstance().start");
			AdSdk.getInstance().start(this);
		}
	}
}
