/*
 * Shows a short toast through a lazy singleton. A null context is ignored.
 */
package app.tip;

import android.content.Context;
import android.widget.Toast;

public class TipDialogUtils {

	private static TipDialogUtils mTipDialogUtils;
	
	public synchronized static TipDialogUtils getSingleTon()
	{
		if(mTipDialogUtils == null)
		{
			mTipDialogUtils = new TipDialogUtils();
		}
		return mTipDialogUtils;
	}
	
	public void showDialog(Context context,String msg)
	{
		if(context != null)
		{
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}	 
	}
}
