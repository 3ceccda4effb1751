package com.sdk.commplatform.account.views;

import android.content.Context;

import com.sdk.commplatform.more.views.NDMoreOAuthView;

/** Forgotten user name: the account logged in with. */
public class NDAccountOAuthView extends NDMoreOAuthView {
	public NDAccountOAuthView(Context context) {
		super(context);
	}
}
