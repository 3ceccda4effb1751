package com.sdk.commplatform.more.views;

import android.content.Context;
import android.widget.EditText;

import com.sdk.commplatform.r.R;

/** Setting a password on an account that has none: no old password is sent. */
public class NDMoreNoPasswordView extends NDMorePasswordView {
	public NDMoreNoPasswordView(Context context) {
		super(context, R.layout.nd_more_no_password, R.id.nd_more_no_password_old, R.id.nd_more_no_password_new, 0,
				R.string.nd_more_no_password_title);
	}

	@Override
	protected String oldPassword(EditText old) {
		return "";
	}
}
