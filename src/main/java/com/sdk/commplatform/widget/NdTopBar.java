/*
 * Builds a black top bar in code with a platform image at the left edge and a close image at the
 * right. A tap on the close image calls UtilControlView.exit(). Nothing here gives the platform
 * image a drawable. All three constructors run the same init, so the bar has the same children
 * whether it is created in code or from XML.
 */
package com.sdk.commplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;

public class NdTopBar  extends RelativeLayout{

	private ImageView mClose;
	private ImageView mPlatformImage;
	
	public NdTopBar(Context ctx) {
		super(ctx);
		init();
	}

	public NdTopBar(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		init();
	}

	public NdTopBar(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		init();
	}
	
	private void init() {
		setBackgroundResource(R.color.nd_black);
		mPlatformImage = new ImageView(super.getContext());
		mPlatformImage.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		imgParam.addRule(ALIGN_PARENT_LEFT);
		// Both images wrap their content and are centred vertically, so each one's height comes
		// from its own drawable.
		imgParam.addRule(CENTER_VERTICAL);
		addView(mPlatformImage, imgParam);
		
		mClose = new ImageView(super.getContext());
		RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		closeParam.addRule(ALIGN_PARENT_RIGHT);
		closeParam.addRule(CENTER_VERTICAL);
		addView(mClose, closeParam);

		mClose.setImageResource(R.drawable.nd_close);
		mClose.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The close action is fixed here; this class offers callers no way to replace it.
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilControlView.exit();
			}
		});

	}
	
}
