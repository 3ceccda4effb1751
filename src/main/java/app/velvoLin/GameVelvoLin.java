/*
 * Wraps a third-party ad and offers SDK behind a lazily created singleton; addContext must supply
 * the Context and Handler first, because every method does nothing while the context is null.
 * Interstitial ads are loaded with a timeout and then shown, recommendation walls and offer walls
 * open directly, and registering for points changes forwards each new balance to the handler as a
 * message. onYoumidestory unregisters, signals app exit and drops the context, so later calls do
 * nothing until addContext is called again.
 */
package app.velvoLin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.ZenroNix.ConstantUtils;
import app.velvoLin.utils.YouMiInterFace;

import net.youmi.android.AdManager;
import net.youmi.android.diy.DiyManager;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsManager;
import net.youmi.android.spot.SpotDialogListener;
import net.youmi.android.spot.SpotManager;

public class GameVelvoLin implements PointsChangeNotify{
	private static final String TAG = "GameVelvoLin";
	private Context mContext;
	/**
	 * Shared instance, created on the first GetSingleTon call; the synchronized getter makes that
	 * creation happen only once across threads.
	 */
	private static GameVelvoLin gameVelvoLin;
	
	private Handler mHandler;
	public static synchronized GameVelvoLin GetSingleTon(){
		if(gameVelvoLin == null){
			gameVelvoLin = new GameVelvoLin();
		}
		return gameVelvoLin;
	}
	public void addContext(Context ctx, Handler handler){
		// Each call replaces both references held by the singleton, so the most recent caller
		// receives points messages.
		mContext = ctx;
		mHandler = handler;
	}

	/**********************************
	 * velvoLin ـــــــــــــــــــــــــــــــــــــ
	 ********************************************/
	public void oncreateYoumiAd(){
		if(mContext != null){
			 // 請將第1個參數modify成自己的開發者ID(publisherID)，第2個參數modify成自己開發者的密碼(appSecret)
	        AdManager.getInstance(mContext).init(YouMiInterFace.youmi_apppublishId, YouMiInterFace.youmi_appsercert, false); 
	        
		}
	}
	
	public void preloadFullscreenAd(){
		if(mContext != null){
			// 插播廣告，請加在遊戲初始化等地方
	        SpotManager.getInstance(mContext).loadSpotAds(); 
	        
	     // 設置插播展示超時的時間，單位millis毫秒。5秒
	        SpotManager.getInstance(mContext).setSpotTimeout(5000);
		}
	}
	
	public void showFullScreenAdmob(){
		if(mContext != null){
			
        // Shows ads that preloadFullscreenAd loaded earlier; the listener only logs whether
        // showing worked.
        SpotManager.getInstance(mContext).showSpotAds(mContext, new SpotDialogListener() {
		
		@Override
		public void onShowSuccess() {
			Log.e(TAG, "success");
		}
		
		@Override
		public void onShowFailed() {
			Log.e(TAG, "failed");
		}
	});
			
		}
	}
	/**********************************
	 * youmiAdSDK ـــــــــــــــــــــــــــــــــــــ
	 ********************************************/
	public void showYoumiWallAdmob(){
		if(mContext != null){
			DiyManager.showRecommendWall(mContext);
		}
	}
	public void showYoumiWallAdmobApp(){
		if(mContext != null){
			DiyManager.showRecommendAppWall(mContext);
		}
	}
	public void showYoumiWallAdmobGame(){
		if(mContext !=null){
			DiyManager.showRecommendGameWall(mContext);
		}
	}
	
	
	/**********************************
	 * youmiOffers ـــــــــــــــــــــــــــــــــــــ
	 ********************************************/
	public void oncreateYoumiOffers(){
		if(mContext != null){
			OffersManager.getInstance(mContext).onAppLaunch();
			// Registering this singleton makes the SDK call onPointBalanceChange, which posts
			// balances to mHandler; onYoumidestory undoes the registration.
			PointsManager.getInstance(mContext).registerNotify(this);
		}
	}
	public void showYoumiOffersWall(){
		if(mContext!=null){
			OffersManager.getInstance(mContext).showOffersWall();
		}
	}
	public void showYoumiOffersWallDialog(){
		if(mContext!=null){
			// The cast requires that addContext was given an Activity; any other Context throws
			// ClassCastException here.
			OffersManager.getInstance(mContext).showOffersWallDialog((Activity)mContext);
		}
	}
	public void onYoumidestory(){
		if(mContext!=null){
			// Unregisters and signals exit before clearing the context, since both calls still
			// need it.
			PointsManager.getInstance(mContext).unRegisterNotify(this);
			OffersManager.getInstance(mContext).onAppExit();
		}
		if(mContext!=null){
			mContext = null;
		}
	}
	
	/**********************************
	 * handler msg ـــــــــــــــــــــــــــــــــــــ
	 ********************************************/
	@Override
	public void onPointBalanceChange(int arg0) {
		// With no handler set, the balance change is dropped.
		if(mHandler!=null){
			// The receiving handler matches msg.what against ConstantUtils.YOUMIPOINTSCALLBACK; obj is
			// the new balance boxed as an Integer.
			Message msg = mHandler.obtainMessage(ConstantUtils.YOUMIPOINTSCALLBACK,Integer.valueOf(arg0));
			msg.sendToTarget();
		}
		
	}
	
	
	
	
}
