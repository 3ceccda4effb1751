/*
 * A title bar that inflates nd_title_bar into itself and lets callers set the title and show or
 * hide a left and a right button. Both button setters attach their click listener to a separate
 * action view, not to the button. The last visible setLeftRegion or setRightRegion call therefore
 * decides what a tap on that view does.
 */
package com.sdk.commplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.commplatform.r.R;

public class NdTitleBar extends RelativeLayout {

	private Context mContext;
	private View mRoot;
	
	private Button mLeft;
	private View mActionView;
	private Button mRight;
	
	private TextView mTitle;
	public NdTitleBar(Context ctx) {
		super(ctx);
		mContext = ctx;
		init();
	}

	public NdTitleBar(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		mContext = ctx;
		init();
	}

	public NdTitleBar(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		mContext = ctx;
		init();
	}
	
	private void init() {
		LayoutInflater m = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as the root, the layout is attached to the bar and inflate returns the bar, so
		// the lookups below search its new children.
		mRoot = m.inflate(R.layout.nd_title_bar, this);
		
		mLeft = (Button) mRoot.findViewById(R.id.nd_title_bar_button_left);
		mTitle = (TextView) mRoot.findViewById(R.id.nd_title_bar_title);
		mRight = (Button) mRoot.findViewById(R.id.nd_title_bar_button_right);
		
		mActionView  = mRoot.findViewById(R.id.get5_title_bar_action);
	}
	
	public void setLeftRegion(boolean visible, String text, OnClickListener l) {
		setProperties(mLeft, visible, text, l);
	}
	
	public void setRightRegion(boolean visible, String text, OnClickListener l) {
		setProperties(mRight, visible, text, l);
	}
	
	private void setProperties(Button btn, boolean visible, String text, OnClickListener l) {
		if(btn == null) {
			return;
		}
		if(!visible) {
			btn.setText("");
			// A hidden button is made INVISIBLE, not GONE, so it still takes up its space in the
			// bar.
			btn.setVisibility(View.INVISIBLE);
			return;
		} 
		
		btn.setVisibility(View.VISIBLE);
		// The left button keeps the text from its layout; only the right button takes the passed
		// text.
		if (btn.getId() != R.id.nd_title_bar_button_left) {
			btn.setText(text);
		}
		// This replaces any listener set through the other button's call; hiding a button leaves
		// the listener unchanged.
		mActionView.setOnClickListener(l);
	}
	
	public void setTitleText(String title) {
		mTitle.setText(title);
	}
}
