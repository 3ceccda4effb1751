/*
 * Offers two entries, recharge records and consumption records, and opens the matching view
 * through the control center when one is tapped. The content scrolls, shows no right button and
 * needs no per-visit setup.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

public class NDMoreRecordsView extends NdFrameInnerContent {
	protected View mViewRecharges;
	protected View mViewConsumes;

	public NDMoreRecordsView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_more_records_title);
		
		mRightBtnEnable = false;
		mRightBtnTxt = null;
		mRightAction = null;
		
		mIsBottomBarEnable = false;
		mIsContentScroll = true;
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_more_records, null);
	}

	@Override
	protected void initView(View v) {
		// One listener serves both entries. It tells them apart by comparing the clicked view with
		// the stored references, so initView must run before any click.
		ViewClickListener listener = new ViewClickListener();
		
		mViewRecharges = v.findViewById(R.id.nd_more_records_recharges);
		mViewRecharges.setOnClickListener(listener);
		mViewConsumes = v.findViewById(R.id.nd_more_records_consumes);
		mViewConsumes.setOnClickListener(listener);
	}

	@Override
	protected void _initContent(boolean isNew, int fromVId) {

	}

	private class ViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == NDMoreRecordsView.this.mViewRecharges) {
				UtilControlView.showView(ConstantView.MoreRechargesView, null);
			}
			else if (v == NDMoreRecordsView.this.mViewConsumes) {
				UtilControlView.showView(ConstantView.MoreConsumesView, null);
			}
		}
		
	}
	
	/**
	 * Opens this view through the control center from outside an existing frame, with no message.
	 */
	public static void showViewFromSDK(Context ctx) {
		UtilControlView.showView(ctx, 4, ConstantView.MoreRecordsView, null);
	}
}
