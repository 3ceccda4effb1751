/*
 * One activity hosts every control-center screen. onCreate builds the title bar in code, appends
 * the bottom bar and then attaches to UtilControlView, which displays the intent's first screen.
 * display swaps a content into the frame and copies its title-bar and bottom-bar settings. Later
 * setting and busy changes reach the frame only through the FrameHost callbacks, and only from the
 * screen recorded in mShown. Key, back and orientation events are forwarded to that screen, and
 * onDestroy detaches so pending results are handed on.
 */
package com.sdk.commplatform.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;
import com.sdk.commplatform.widget.NdTopBar;

/**
 * The control center: hosts the platform's screens in one frame (title bar with back button,
 * title, busy indicator and right button; the content; the bottom bar). The intent's extras
 * (productInfo, nd_cooOrderSerial, CurrencyTypes, SNSBalanceNoEnoughView_payAfterRecharge,
 * intent_account) are read by the screens through UtilControlView.getIntent().
 */
public class SNSControlCenterActivity extends Activity implements NdFrameInnerContent.FrameHost {
	/**
	 * Children of nd_titlepanel, created by buildTitleBar rather than inflated.
	 */
	private LinearLayout mTitlePanel;
	private FrameLayout mContentPanel;
	private Button mLeft;
	private Button mRight;
	private TextView mTitle;
	private ProgressBar mProgress;
	private NdTopBar mBottomBar;
	/**
	 * The content now in the frame; FrameHost callbacks from any other content are ignored.
	 */
	private NdFrameInnerContent mShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nd_frame);
		mTitlePanel = (LinearLayout) findViewById(R.id.nd_titlepanel);
		mContentPanel = (FrameLayout) findViewById(R.id.nd_content);
		buildTitleBar();
		// The bottom bar is added to the content panel's parent after the panel, using
		// LinearLayout params, so it follows the content.
		mBottomBar = new NdTopBar(this);
		((ViewGroup) mContentPanel.getParent()).addView(mBottomBar,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// This comes last because attach may call display at once, which needs the panels, title
		// bar and bottom bar to exist.
		UtilControlView.attach(this);
	}

	private void buildTitleBar() {
		mTitlePanel.setGravity(Gravity.CENTER_VERTICAL);
		mLeft = new Button(this);
		mLeft.setId(R.id.nd_left_btn_id);
		mLeft.setText(R.string.nd_return_str);
		// Unlike BACK, this button goes one screen back without first asking the screen's
		// onKeyDown.
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilControlView.hideSoftInput();
				UtilControlView.showPreView(null);
			}
		});
		mTitle = new TextView(this);
		mTitle.setId(R.id.nd_title_txt_id);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextColor(Color.WHITE);
		mProgress = new ProgressBar(this);
		mProgress.setId(R.id.nd_title_progress_bar_id);
		// Hidden until the shown screen reports busy through onLoadStatusChanged.
		mProgress.setVisibility(View.GONE);
		mRight = new Button(this);
		mRight.setId(R.id.nd_right_btn_id);
		mTitlePanel.addView(mLeft);
		// Weight 1 with zero width gives the title all space left between the buttons and the
		// indicator.
		mTitlePanel.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mTitlePanel.addView(mProgress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mTitlePanel.addView(mRight);
	}

	/** Puts the content in the frame (configured and built on its first show) and initialises it. */
	public void display(NdFrameInnerContent content, boolean isNew, int fromViewId) {
		// Set first so the onTitleBarChanged call below passes its mShown check.
		mShown = content;
		content.build(this);
		mContentPanel.removeAllViews();
		// A screen shown again may still sit in the ScrollView of its earlier display. Adding a
		// view that has a parent throws, so it is detached first.
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		ViewGroup.LayoutParams fill = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Wrap-content height inside the ScrollView lets a long content grow past the frame and
		// scroll.
		if (content.isContentScroll()) {
			ScrollView scroll = new ScrollView(this);
			scroll.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mContentPanel.addView(scroll, fill);
		} else {
			mContentPanel.addView(content, fill);
		}
		onTitleBarChanged(content);
		// Clears the busy state that belonged to the previous screen.
		mProgress.setVisibility(View.GONE);
		// show runs only after the content is laid in the frame and the title bar is set.
		content.show(isNew, fromViewId);
	}

	@Override
	public void onTitleBarChanged(NdFrameInnerContent content) {
		if (content != mShown) {
			return;
		}
		mTitlePanel.setVisibility(content.isTitleBarEnable() ? View.VISIBLE : View.GONE);
		// INVISIBLE keeps the button's space, so the title stays in place; the whole panel uses
		// GONE.
		mLeft.setVisibility(content.isLeftBtnEnable() ? View.VISIBLE : View.INVISIBLE);
		mTitle.setText(content.getTitle());
		mRight.setVisibility(content.isRightBtnEnable() ? View.VISIBLE : View.INVISIBLE);
		mRight.setText(content.getRightBtnTxt());
		// Replaced on every change; a null action clears the previous screen's listener.
		mRight.setOnClickListener(content.getRightAction());
		mBottomBar.setVisibility(content.isBottomBarEnable() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onLoadStatusChanged(NdFrameInnerContent content, boolean busy) {
		if (content == mShown) {
			mProgress.setVisibility(busy ? View.VISIBLE : View.GONE);
		}
	}

	/** BACK goes to the screen first (a web page goes back itself), else one screen back. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mShown != null) {
			// BACK is always consumed here; when the screen does not handle it, showPreView goes
			// back or, with one screen left, exits.
			if (!mShown.onKeyDown(keyCode, event)) {
				UtilControlView.showPreView(null);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Routed through onKeyDown so the shown screen gets the first chance to handle back.
		onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mShown != null) {
			// Anything other than landscape counts as portrait, matching
			// UtilControlView.screenIsPortrait.
			mShown.setPortrait(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
			mShown.onConfigurationChanged(newConfig.orientation);
		}
	}

	@Override
	protected void onDestroy() {
		// detach acts only if this is still the attached activity. It hands on pending login and
		// pay results and destroys the screens.
		UtilControlView.detach(this);
		super.onDestroy();
	}
}
