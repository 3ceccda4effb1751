/*
 * Wraps the AdSdk app-list ad around one stored Activity context. addContext must come before
 * UCAppListAdmob or stopUCAdmob, because both do nothing without it. destroyUCAdmob only drops the
 * context.
 */
package app.quateRix;

import android.app.Activity;
import android.content.Context;

import com.iinmobi.adsdk.AdSdk;

public class GameUcAdmob {

	private Context mContext;

	private static  GameUcAdmob m_Admob;
	
	public synchronized static GameUcAdmob GetSingleTon()
	{
		if(m_Admob == null)
		{
			m_Admob = new GameUcAdmob();
		}
		return m_Admob;
	}

	
	public void addContext(Context ctx)
	{
		mContext = ctx;
	}
	
	
	public void UCAppListAdmob(boolean isGp)
	{
		// The colour and the Google Play mode are set before activityStart, whether or not a
		// context is present.
		AdSdk.getInstance().setArrowColor("green");
		if(isGp)
		{
			AdSdk.getInstance().setGooglePlayApp();			
		}
		
        if(mContext != null)
        {
            // The cast means addContext must have received an Activity.
            AdSdk.getInstance().activityStart((Activity) mContext, 0);
        }	
	}
    public void stopUCAdmob() {  
    	if(mContext != null)
    	{
             AdSdk.getInstance().activityStop((Activity) mContext);
    	}    	
    }
    public void destroyUCAdmob()
    {
    	if(mContext != null)
    	{
    		mContext = null;
    	} 
    }
	
	
}
