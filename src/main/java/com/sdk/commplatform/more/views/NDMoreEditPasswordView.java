/*
 * Runs the password change flow on the settings layout, whose own save button replaces the title
 * bar's.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;

import com.sdk.commplatform.r.R;

/** Changing the password from the account settings. */
public class NDMoreEditPasswordView extends NDMorePasswordView {
	public NDMoreEditPasswordView(Context context) {
		super(context, R.layout.nd_more_edit_password, R.id.txt_setting_pass, R.id.txt_setting_newpass,
				R.id.btn_save_pass, R.string.edit_pass_title);
	}
}
