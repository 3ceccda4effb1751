package com.sdk.commplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sdk.commplatform.r.R;

/** The footer of a paged list: "more" to tap, or a busy indicator while a page loads. */
public class NdListViewFooter extends LinearLayout {
	public NdListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBusy(boolean busy) {
		findViewById(R.id.nd_footer_more_loading).setVisibility(busy ? View.VISIBLE : View.GONE);
		findViewById(R.id.nd_listview_footer_txt).setVisibility(busy ? View.GONE : View.VISIBLE);
	}
}
