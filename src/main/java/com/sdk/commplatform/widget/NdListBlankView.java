/*
 * Switches a list's empty area between two texts looked up by id in its layout: the loading hint,
 * drawn on a chosen background colour, or the no-data text. Each setter makes one visible and sets
 * the other to GONE, so after either call only one text takes space.
 */
package com.sdk.commplatform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.commplatform.r.R;

/** The empty view of a list: a loading hint while the first page comes, or the no-data text. */
public class NdListBlankView extends LinearLayout {
	public NdListBlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadingDefaultHint(int colorRes) {
		TextView loading = (TextView) findViewById(R.id.nd_empty_listview_txt);
		// colorRes is a colour resource id and is resolved through getResources(); a raw colour
		// value would be read as an id.
		loading.setBackgroundColor(getResources().getColor(colorRes));
		loading.setVisibility(View.VISIBLE);
		findViewById(R.id.nd_empty_listview_no_data_txt).setVisibility(View.GONE);
	}

	public void setNoDataHint(int stringRes) {
		findViewById(R.id.nd_empty_listview_txt).setVisibility(View.GONE);
		TextView noData = (TextView) findViewById(R.id.nd_empty_listview_no_data_txt);
		noData.setText(stringRes);
		noData.setVisibility(View.VISIBLE);
	}
}
