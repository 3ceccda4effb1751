/*
 * Changes the login password through the SDK. The constructor picks the layout, field ids, save
 * button and title, so subclasses reuse the same flow on other layouts. With save id 0 the title
 * bar's submit button saves; otherwise the layout's own button gets the same listener. save checks
 * the new password, refuses a second request while one is pending, and on success marks the
 * account as having a password.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.util.ND2UIUtil;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/** Changing the login password: the old one and the new one (6 to 12 letters or digits). */
public class NDMorePasswordView extends NdFrameInnerContent {
	private static final int ACT_CHANGE = 1;
	private final int mLayout;
	private final int mOldId;
	private final int mNewId;
	private final int mSaveId;
	private final int mTitleId;
	private EditText mOld;
	private EditText mNew;

	public NDMorePasswordView(Context context) {
		this(context, R.layout.nd_more_password, R.id.nd_more_password_old, R.id.nd_more_password_new, 0,
				R.string.nd_more_password_title);
	}

	/** The same job on another layout: its field ids, its save button (0: the title bar's). */
	protected NDMorePasswordView(Context context, int layout, int oldId, int newId, int saveId, int titleId) {
		super(context);
		mLayout = layout;
		mOldId = oldId;
		mNewId = newId;
		mSaveId = saveId;
		mTitleId = titleId;
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(mTitleId);
		// The title bar button is shown only when the layout has no save button of its own, so
		// each screen has one save trigger.
		mRightBtnEnable = mSaveId == 0;
		mRightBtnTxt = getContext().getString(R.string.nd_submit);
		mRightAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		};
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(mLayout, null);
	}

	@Override
	protected void initView(View root) {
		mOld = (EditText) root.findViewById(mOldId);
		mNew = (EditText) root.findViewById(mNewId);
		mOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
		mNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
		if (mSaveId != 0) {
			// Relies on configureFrameView having already set mRightAction; before that it is null
			// and the button would get no listener.
			root.findViewById(mSaveId).setOnClickListener(mRightAction);
		}
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
	}

	/** The password sent as the old one. */
	protected String oldPassword(EditText old) {
		return old.getText().toString();
	}

	private void save() {
		String newPassword = mNew.getText().toString();
		// Only the new password is checked here; the old one goes to the server unchecked.
		if (!ND2UIUtil.checkPass(newPassword)) {
			HttpToast.showToast(mParent, R.string.nd_password_check);
			return;
		}
		if (getCallback(ACT_CHANGE) != null) {
			return;
		}
		BackOnSuccess<Object> cb = new BackOnSuccess<Object>(ACT_CHANGE, R.string.nd_submit_success) {
			@Override
			protected void onSuccess(Object result) {
				// Recorded before the base success handling, so later taps on the account page's
				// password row open the edit view instead of the no-password one.
				CommplatformSdk.getInstance().setHasSetPassword(true);
				super.onSuccess(result);
			}
		};
		send(cb);
		CommplatformSdk.getInstance().changePassword(oldPassword(mOld), newPassword, getContext(), cb);
	}
}
