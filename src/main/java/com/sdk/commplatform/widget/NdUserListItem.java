/*
 * A list row that, once inflated from XML, stores its name, content, header and flag views in
 * public fields for callers to fill.
 */
package com.sdk.commplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.commplatform.r.R;

public class NdUserListItem extends RelativeLayout{

	public TextView mName;
	public TextView mContent;
	public ImageView mHeader;
	public ImageView mFlag;
	
	public NdUserListItem(Context context) {
		super(context);
	}
	

	public NdUserListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	public NdUserListItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The lookups run only after inflation finishes, when the children exist. A row built with
		// new keeps null fields, and an id missing from the layout leaves its field null.
		init();
	}
	
	private void init() {
		mName = (TextView) findViewById(R.id.nd_user_name_txt);
		mHeader = (ImageView) findViewById(R.id.nd_user_image);
		mContent = (TextView) findViewById(R.id.nd_user_content);
		mFlag = (ImageView) findViewById(R.id.nd_user_action_btn);
	}

}
