/*
 * Holds one shared context for the XG push SDK and forwards push calls to it. Every call does
 * nothing while no context is set. initContext must come first, and ondestroyTecent clears the
 * context. The two message methods cast the context to Activity, so the context passed in must be
 * an Activity.
 */
package app.draneVia;

import android.app.Activity;
import android.content.Context;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class DraneViaUtils {

	
	/**
	 * Created lazily by the synchronized getInstance, so there is only one instance per process.
	 */
	private static DraneViaUtils mDraneViaUtils;
	
	private Context mContext;
	
	 public synchronized static DraneViaUtils getInstance()
	 {
		 if(mDraneViaUtils == null)
		 {
			 mDraneViaUtils = new DraneViaUtils();
		 }
		 return mDraneViaUtils;
	 }
	 
	 public void initContext(Context ctx)
	 {
         mContext = ctx;
	 }
	 
	 public void ondestroyTecent()
	 {
	       	// Drops the reference, so the later push calls do nothing until initContext is called
	       	// again.
	       	if(mContext != null)
	    	{
	    		mContext = null;
	    	} 
	 }
     public void registerTecentPushServices(boolean enable)
	 {
	    	if(mContext != null)
	    	{
	           // The debug setting is applied before registration.
	           XGPushConfig.enableDebug(mContext, enable);
	           XGPushManager.registerPush(mContext);
	    	} 
	 }
     
     public void unregisterTecentPushServices()
     {
    	 if(mContext != null)
     	 {
             XGPushManager.unregisterPush(mContext);  
     	 } 
     }
     
     public XGPushClickedResult tecentCountMessages()
     {
    	 XGPushClickedResult message = null;
     	 // Returns null when no context is set; otherwise it returns the SDK's click result for
     	 // the activity start.
     	 if(mContext != null)
     	 {
    		 message = XGPushManager.onActivityStarted((Activity) mContext); 
         }	
     	 return message;
     }
    	 
     
     public void untecentCountMessages(){
       	 if(mContext != null)
    	 {
    		 XGPushManager.onActivityStoped((Activity) mContext); 
         }	
     }
     
}
