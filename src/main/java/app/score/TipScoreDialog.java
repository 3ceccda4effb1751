/*
 * Shows a single "Ratings" prompt whose "Rate it!" button opens a store page chosen by an app-type
 * code. addScoreContext stores the context and builds the dialog once. showRateScoreDialog shows
 * it if it is not already visible. destroyDialog dismisses it and drops both the dialog and the
 * context, so the next addScoreContext builds it again.
 */
package app.score;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class TipScoreDialog {

	private static TipScoreDialog tip;
	
	private AlertDialog m_Dialog;
	/**
	 * Used only by startRateIntentWangLong, and only after trimming; when it is blank, that button
	 * does nothing beyond dismissing.
	 */
	private String appStoreId = "";
	
	public String getAppStoreId() {
		return appStoreId;
	}
	public void setAppStoreId(String appStoreId) {
		this.appStoreId = appStoreId;
	}
	
	public synchronized static TipScoreDialog GetSingleTon()
	{
		if(tip == null)
		{
			tip = new TipScoreDialog();
		}
		return tip;
	}
	
	private Context mContext;
	
	
    /**
     * The context is stored before the build because the builder and both intent methods use it.
     */
    public void addScoreContext(Context ctx,int appType)
    {
    	mContext = ctx;
    	initScoreDialog(appType);
    }
	
    
    private void  initScoreDialog(final int type)
    {
    	// Because the dialog is built only while it is null, appType is fixed by the first call.
    	// For example, addScoreContext(ctx, 1) after addScoreContext(ctx, 0) still opens the type
    	// 0 page, unless destroyDialog ran in between.
    	if(m_Dialog == null)
    	{
    		m_Dialog = new AlertDialog.Builder(mContext)
    			                       .setTitle("Ratings")
    			                       .setMessage("Do you enjoy this game?")    			 
                                       .setPositiveButton("Rate it!", new DialogInterface.OnClickListener() {
										
										public void onClick(DialogInterface dialog, int which) {
											dissmissRateScoreDialog();
											
											// Type 0 opens the Play details page for this package,
											// type 1 opens the page for appStoreId, and any other
											// value only closes the dialog.
											switch (type) {
											case 0:
												startRateIntent();	
												break;
											case 1:
												startRateIntentWangLong();
												break;
											default:
												break;
											}		
										}
									}) 
						          .setNegativeButton("Remind later.", new DialogInterface.OnClickListener() {
						        	  
										public void onClick(DialogInterface dialog, int which) {
											dissmissRateScoreDialog();
										}
									})
    			                     .create();
    	}
    }
	
	public void showRateScoreDialog()
	{
		if(m_Dialog != null && !m_Dialog.isShowing())
		{
			m_Dialog.show();			
		}
	}
	
    public void destroyDialog()
    {
    	// The dialog is dismissed before the reference is dropped, so a visible dialog is not left
    	// on screen.
    	dissmissRateScoreDialog();
    	
    	if(m_Dialog != null)
    	{	
    		m_Dialog = null;
    	}
    	
    	if(mContext != null)
		{
			mContext = null;
		}
    	
    	
    }
    
    
    private void dissmissRateScoreDialog()
    {
    	if(m_Dialog != null && m_Dialog.isShowing())
    	{
    		m_Dialog.dismiss();
    	}
    }
	
    private void startRateIntent()
    {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }
    
    private void  startRateIntentWangLong()
    {
    			
		if(!getAppStoreId().trim().equals("")){
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://m.wakti.com/Public/SoftDetails.aspx?softItemId="+getAppStoreId().trim()+"&backUrl=http%3A%2F%2Fm.wakti.com%2FGames%2FRecommend.aspx"));
			mContext.startActivity(intent);        	
        }

		
    }
}
