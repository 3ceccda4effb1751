/*
 * A launch screen that checks for updates. It downloads this app's Play store page, takes the
 * listed version from it and compares that with the installed version name before it starts the
 * game activity named in the manifest meta-data. onCreate builds three dialogs once: a spinner, an
 * upgrade prompt and a retry prompt. It then resolves the target class and starts the check.
 * onRestart and a cancelled store result run the check again. Requests carry the tag
 * "updateVersion", so a new check, or onDestroy, cancels any request still pending.
 */
package app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import app.ApplicationController;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class StartActivity extends Activity {
	
	private AlertDialog m_alert;
	private ProgressDialog m_dialog;
	
	/**
	 * Set by getStartClassName. Every path that starts the game uses it.
	 */
	private Class mClass;
	private AlertDialog m_tipDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The dialogs are built before the check starts, because the response callbacks only show
		// dialogs that already exist.
		initDialog();
		
		initTipDialog();
		
		initRetryDialog();
		mClass = getStartClassName();
		
		// If the class could not be resolved, no check runs and the activity stays with only the
		// toast.
		if(mClass != null)
		{
			checkStoreVersion();	
		}	
	}
	
	
	
	private Class getStartClassName()
	{
		Class stclss = null;
		try {
            // Reads the "startGame" string from this activity's own manifest meta-data and loads
            // the class by that name.
            String className = getPackageManager().getActivityInfo(
                    getComponentName(), PackageManager.GET_META_DATA).metaData.getString("startGame");
            stclss = Class.forName(className);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            showTipMessage("The application did not this class.");
        }
		
        return stclss;
		
	}
	
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The check runs each time the user comes back, for example after leaving the upgrade
		// screen through Home.
		if(mClass != null)
		{
			checkStoreVersion();	
		}
		
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();
		if(m_alert != null)
		{
			dissmissRetryDialog();
			m_alert = null;
		}
		if (m_tipDialog != null) {
			dissmissTipDialog();
			m_tipDialog = null;
		}
		// Stops a request still in flight from calling back into a destroyed activity.
		ApplicationController.getInstance().cancelPendingRequests("updateVersion");
	}



	private void checkStoreVersion() {
		
		// Cancelling first means at most one version request is pending at a time.
		ApplicationController.getInstance().cancelPendingRequests("updateVersion");
		
        dismissDialog();
        showLoading();
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Uri.Builder builder = Uri.parse(url).buildUpon();

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            	dismissDialog();
            	
                // The version is cut out of the page HTML. A missing marker, or a missing closing
                // div after it, leads to the retry dialog.
                int start = response.indexOf("softwareVersion");
                if(start != -1)
                {
                   int end = response.substring(start).indexOf("</div>");
                   if(end != -1)
                   {
                
            	   // Skips the marker and the two characters after it. For example, with the
            	   // marker at 100 and end at 25, the text taken is from 117 to 125.
            	   String storeVersion =  response.substring(start+ "softwareVersion".length() + 2, start + end);
     
            	   // Part-by-part numeric comparison. Zero launches the game, positive offers the upgrade
            	   // dialog, negative only shows a toast and stays here.
            	   int id = compareVersions(storeVersion.trim(), getVersionName().trim());
            	   if(id == 0)
            	   {
            		   startActivity(new Intent(getApplicationContext(), mClass));
            		   finish();
            	   }
            	   // The store listing is newer, so the user gets Upgrade or Later.
            	   if(id > 0)
            	   {
            		   showTipDialog();
            	   }
            	   if(id < 0)
            	   {
            		   showTipMessage("The wrong version...");
            	   }
                }
                   else
                   {
                	   showRetryDialog();
                   }
                }
                else
                {
                	showRetryDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {           

            	dismissDialog();
            	
            	// A dialog that is already showing is dismissed before it is shown again.
            	dissmissRetryDialog();
	
            	showRetryDialog();
            
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }
        };
        
        // Five-second timeout, one retry and a backoff multiplier of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,1,1.0f));
        ApplicationController.getInstance().addToRequestQueue(stringRequest,"updateVersion");
    }
	
	
    private String getVersionName()
    {
    	PackageManager packageManager = getPackageManager();
    	PackageInfo packInfo = null;
    	try {
    		packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	String version=packInfo.versionName;
    	return version;
    }

    /**
     * Compares the dot-separated parts in order, treating a missing part as "0". For example,
     * "1.10" against "1.9" gives 1 because 10 > 9, and "1.2" against "1.2.0" gives 0. A
     * non-numeric part falls back to String.compareTo, which can return a value outside -1 to 1;
     * callers only test the sign.
     */
    private int compareVersions(String a, String b)
    {
    	String[] x = a.split("\\.");
    	String[] y = b.split("\\.");
    	for (int i = 0; i < Math.max(x.length, y.length); i++)
    	{
    		String p = i < x.length ? x[i].trim() : "0";
    		String q = i < y.length ? y[i].trim() : "0";
    		int c;
    		try {
    			int m = Integer.parseInt(p);
    			int n = Integer.parseInt(q);
    			c = m < n ? -1 : (m > n ? 1 : 0);
    		} catch (NumberFormatException e) {
    			c = p.compareTo(q);
    		}
    		if (c != 0)
    		{
    			return c;
    		}
    	}
    	return 0;
    }
	
	
    private void startUpdate()
    {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://market.android.com/details?id="+getPackageName()));
        // The result code, not the request code, is what onActivityResult checks.
        startActivityForResult(intent, 100);
    }
    
	   private void showTipMessage(String msg)
	   {
		   Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	   }
	  
	   private void initTipDialog()
	   {
		   if(m_tipDialog == null)
		   {
			   m_tipDialog = new AlertDialog.Builder(this).setTitle("Tip")
                             .setMessage("New version is available now!")
                             .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
                                   dissmissTipDialog();
								   startUpdate();
								}
							}) .setNegativeButton("Later", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Choosing Later skips the upgrade and launches the game
									// anyway.
									startActivity(new Intent(getApplicationContext(), mClass));
		            		        finish();
								}
							}).create();
		   }
	   }
	   
	   
	   private void showTipDialog()
	   {
		   if(m_tipDialog != null)
		   {
			   m_tipDialog.show();
		   }
	   }
	   
	   private void dissmissTipDialog()
	   {
		   if(m_tipDialog != null && m_tipDialog.isShowing())
		   {
			   m_tipDialog.dismiss();
		   }
	   }
	
	private void initRetryDialog()
	{
		if(m_alert == null)
		{
			m_alert = new AlertDialog.Builder(StartActivity.this)
			                         .setTitle("try")
			                         .setMessage("Please try again.")
			                         .setPositiveButton("retry", new DialogInterface.OnClickListener() {
										
										public void onClick(DialogInterface dialog, int which) {

											dissmissRetryDialog();
											// The retry repeats the whole check, including the
											// cancel of the pending request and the spinner.
											checkStoreVersion();
										}
									})
									 .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
										
										public void onClick(DialogInterface dialog, int which) {
											// Choosing cancel launches the game without a version
											// check.
											startActivity(new Intent(getApplicationContext(), mClass));
				            		        finish();
										}
									}) .create();
		}
	}
	
	private void showRetryDialog()
	{
		if(m_alert!= null)
		{
			m_alert.show();
		}
	}
	
	private void dissmissRetryDialog()
	{
		if(m_alert != null && m_alert.isShowing())
		{
			m_alert.dismiss();
		}
	}
	private void initDialog()
	{
		if (m_dialog == null) {
			m_dialog = new ProgressDialog(this);
			m_dialog.setCanceledOnTouchOutside(false);
			m_dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_dialog.setIndeterminate(false);
			// The spinner cannot be dismissed by the user; only the response callbacks and
			// onDestroy close it.
			m_dialog.setCancelable(false);
			m_dialog
					.setMessage("Checking for update...");
		}
	}
	
	private void showLoading()
	{
		if(m_dialog != null)
		{
			m_dialog.show();
		}
	}
	private void dismissDialog()
	{
		if(m_dialog != null && m_dialog.isShowing())
		{
			m_dialog.dismiss();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_CANCELED is checked, whatever the request code, and it triggers a new
		// version check.
		if(resultCode == RESULT_CANCELED)
		{
			checkStoreVersion();
		}
	}
	
}
