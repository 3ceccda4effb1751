/*
 * Avatar picker dialog that shows a grid of round images and reports the chosen avatar to the
 * caller's Handler. The images live in a static model list shared by every instance. The first
 * dialog that finds the model empty asks Commplatform for the avatar list, downloads each image
 * with ImageDownload, and posts to mRefreshHandler to redraw the grid as each one arrives. A tap
 * sends setAvater a number taken from the item id and dismisses the dialog right away; the result
 * arrives later as an AVATER_UPDATE_SUCCESS message carrying the bitmap, or as
 * AVATER_UPDATE_FAILURE.
 */
package com.sdk.commplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.entry.Icon;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.ImageDownload;
import com.sdk.commplatform.util.NDProcessResult;
import com.sdk.commplatform.utilview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HeaderImageDialog extends Dialog{
	private View mBtnCancel;
	private HeaderImageDialog self;
	private Handler mHandler;
	private GridView gridView;
	private TextView title;
	private ImageAdapter adapter;
	/**
	 * Shared by all instances and filled as downloads complete; each entry maps "ItemImage" to a
	 * Bitmap and "ItemId" to a String.
	 */
	private static ArrayList<HashMap<String, Object>> model = new ArrayList<HashMap<String, Object>>();
	/**
	 * Blocks repeat list requests while one is pending or has succeeded; a failed request clears
	 * it so a later dialog retries. It is volatile so the write from the callback is visible
	 * across threads.
	 */
	private static volatile boolean sModelRequested = false;
	private Handler mRefreshHandler;
	
	/**
	 * Codes for messages sent to the caller's handler; AVATER_UPDATE_SUCCESS also serves as the
	 * refresh signal, whose what value mRefreshHandler ignores.
	 */
	public static final int  AVATER_UPDATE_SUCCESS  				= 1;
	public static final int  AVATER_UPDATE_FAILURE 					= 2;
	public static final int  AVATER_REFRESH 						= 3;
	
	public HeaderImageDialog(Context context,Handler handler)
    {
        super(context);
        mHandler=handler;
        this.adapter=new ImageAdapter(getContext(),model);
        // A no-argument Handler binds to the looper of the constructing thread, so download
        // callbacks post here and the grid is refreshed on that thread; any message triggers a
        // refresh.
        mRefreshHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				adapter.notifyDataSetChanged();
				gridView.invalidateViews();
				super.handleMessage(msg);
			}
		};
    }
    
    protected void onCreate(Bundle paramBundle){
 		super.onCreate(paramBundle);
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.alpha = 1.0F;
        localLayoutParams.gravity = Gravity.CENTER;
        // 点击对话框之外的区域能够取消该对话框
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get5_header_image_dialog);
        // Kept so the anonymous listeners can dismiss this dialog.
        self=this;
        this.title=(TextView) findViewById(R.id.header_image_title);
        title.setText("Choose Avater");
        
        mBtnCancel = findViewById(R.id.header_image_cancel_dialog);
        mBtnCancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				self.dismiss();
			}
		});
        
        gridView = (GridView) findViewById(R.id.header_image_grid);
		// Replaces the adapter made in the constructor; both wrap the same static model, so items
		// already downloaded show at once.
		adapter=new ImageAdapter(getContext(), model);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setAdapter(adapter);
		
		// Requests the list only when nothing is loaded and no request is outstanding.
		if(model.size()==0 && !sModelRequested){
			sModelRequested = true;
			init_model(Icon.AVATER_TYPE_CURRENT_LIST);
		}
 	}
    private void init_model(int listType){
    	Commplatform.getInstance().getAvaterList(getContext(), listType, new CallbackListener<HashMap<String, String>>() {
			
			@Override
			public void callback(int ERROR_CODE, HashMap<String, String> obj) {
				if(ERROR_CODE==0){
					// Each entry's key and value are passed to downbinfile, and each finished
					// image is appended to the model and triggers a refresh.
					Set<Map.Entry<String, String>> entrys=obj.entrySet();
					Iterator<Map.Entry<String, String>> i=entrys.iterator();
					while(i.hasNext()){
						Map.Entry<String, String> e=i.next();
						ImageDownload downloadHelp = new ImageDownload(new ImageDownload.Callback() {
							@Override
							public void callback(int ERROR_CODE, Icon obj) {
								HashMap<String, Object> e=new HashMap<String, Object>();
								e.put("ItemImage", obj.getImg());
								e.put("ItemId", obj.getId());
								model.add(e);
								mRefreshHandler.sendEmptyMessage(AVATER_UPDATE_SUCCESS);
							}
						});
						downloadHelp.downbinfile(e.getKey(), e.getValue());
					}
				}else{
					// Clearing the flag lets the next dialog's onCreate request the list again.
					sModelRequested = false;
				}
			}
		});
    }
    
    class ImageAdapter extends BaseAdapter{
    	private Context mContext;
		private ArrayList<HashMap<String, Object>> mData;
		private LayoutInflater inflater;
		private ImageAdapter(Context context,	ArrayList<HashMap<String, Object>> data) {
			super();
			mContext = context;
			mData = data;
			inflater = LayoutInflater.from(mContext);
		}
		@Override
		public int getCount() {
			return mData.size();
		}
		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Holds a cell's views and is stored as its tag so recycled cells skip findViewById.
		 */
		class Stub{
			public CircleImageView img;
			public TextView id;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Stub stub;
			// Inflates only when there is no recycled view; the ring width is set once, at
			// creation.
			if(convertView==null){
				stub=new Stub();
				convertView=inflater.inflate(R.layout.header_image_item, null);
				stub.img=(CircleImageView)convertView.findViewById(R.id.header_image_view);
				stub.img.setBarWidth(2);
				stub.id=(TextView)convertView.findViewById(R.id.header_id_view);
				convertView.setTag(stub);
			}else{
				stub=(Stub)convertView.getTag();
			}
			// Final copies let the click listener reach this row's data and views.
			final HashMap<String, Object> e=mData.get(position);
			final Stub stub1=stub;
			
			stub.img.setImageBitmap((android.graphics.Bitmap) e.get("ItemImage"));
			stub.id.setText((String) e.get("ItemId"));
			stub.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					stub1.img.setPressColor();
					// Drops the first three characters of the item id and parses the rest; "abc17"
					// gives 17, and a remainder that is not a decimal integer makes
					// Integer.valueOf throw NumberFormatException.
					Integer val=Integer.valueOf(((String)e.get("ItemId")).substring(3));
					Commplatform.getInstance().setAvater(val, getContext(), new CallbackListener<String>() {
						
						@Override
						public void callback(int ERROR_CODE, String obj) {
							
							if(ERROR_CODE==0)
								NDProcessResult.sUserChangeValue |= 1;
							// The caller hears the result only if it passed a handler; success
							// carries the chosen bitmap in obj.
							if (mHandler != null) {
								if(ERROR_CODE==0){
									Bitmap b = (Bitmap) e.get("ItemImage");
									Message message = mHandler.obtainMessage();
									message.what = AVATER_UPDATE_SUCCESS;
									message.obj = b;
									mHandler.sendMessage(message);
								}else{
									Message message = mHandler.obtainMessage();
									message.what = AVATER_UPDATE_FAILURE;
									mHandler.sendMessage(message);
								}
							}
						}
					});
					// Dismisses without waiting for the result, which comes back through the
					// callback above.
					self.dismiss();
				}
			});
			
			return convertView;
		}
    	
    }
}
