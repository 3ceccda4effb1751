package com.sdk.commplatform.virtual91pay.views;

import android.content.Context;

import com.sdk.commplatform.pay.views.NDPaySuccessView;

/** The virtual good is paid in 91 beans. */
public class ND91PaySuccessView extends NDPaySuccessView {
	public ND91PaySuccessView(Context context) {
		super(context);
	}
}
