/*
 * Reads the user's permissions when the page is first created and saves them from the title bar's
 * submit button. The add-friend value maps to three radio buttons, and the pay password setting
 * maps to a checkbox meaning Need or NotNeed. Reading and saving use separate callback keys, so a
 * save can start while the read is pending, but a second save cannot start while one is pending.
 */
package com.sdk.commplatform.more.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.AddFriendPermission;
import com.sdk.commplatform.entry.CanPayPassword;
import com.sdk.commplatform.entry.Permission;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * The permissions: who may add the user as a friend (after a check, anyone: 1, no one: 0) and
 * whether paying asks for the pay password; read on showing, saved by the title bar's button.
 */
public class NDMorePermissionView extends NdFrameInnerContent {
	private static final int ACT_GET = 1;
	private static final int ACT_SET = 2;
	/** The server's value for "after a check". */
	private static final int ADD_AFTER_CHECK = 2;

	public NDMorePermissionView(Context context) {
		super(context);
	}

	public static void showViewFromSDK(Context ctx) {
		UtilControlView.showView(ctx, 4, ConstantView.MorePermissionView, null);
	}

	@Override
	protected void configureFrameView() {
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_more_permission_title);
		mRightBtnEnable = true;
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
		return inflater.inflate(R.layout.nd_more_permission, null);
	}

	@Override
	protected void initView(View root) {
	}

	private RadioButton radio(int id) {
		return (RadioButton) findViewById(id);
	}

	@Override
	protected void _initContent(boolean isNew, int fromViewId) {
		if (!isNew) {
			return;
		}
		Request<Permission> cb = new Request<Permission>(ACT_GET) {
			@Override
			protected void onSuccess(Permission p) {
				// A missing add-friend part is shown as 1; a value other than 0, 1 or 2 leaves all
				// three radios unchecked.
				int add = p.getAddFriendPermission() == null ? 1 : p.getAddFriendPermission().getCanAddFriend();
				radio(R.id.nd_more_permission_check).setChecked(add == ADD_AFTER_CHECK);
				radio(R.id.nd_more_permission_yes).setChecked(add == 1);
				radio(R.id.nd_more_permission_no).setChecked(add == 0);
				((CheckBox) findViewById(R.id.nd_more_permission_pay_pwd_check))
						.setChecked(p.getCanPayPassword() == CanPayPassword.Need);
			}
		};
		send(cb);
		CommplatformSdk.getInstance().getPermission(getContext(), cb);
	}

	private void save() {
		if (getCallback(ACT_SET) != null) {
			return;
		}
		AddFriendPermission add = new AddFriendPermission();
		// The check radio is tested first, then no. If neither is checked, including when no radio
		// is checked at all, the value sent is 1.
		add.setCanAddFriend(radio(R.id.nd_more_permission_check).isChecked() ? ADD_AFTER_CHECK
				: radio(R.id.nd_more_permission_no).isChecked() ? 0 : 1);
		Permission permission = new Permission();
		permission.setAddFriendPermission(add);
		// An unchecked box sends NotNeed; no other value can be sent.
		permission.setCanPayPassword(((CheckBox) findViewById(R.id.nd_more_permission_pay_pwd_check)).isChecked()
				? CanPayPassword.Need : CanPayPassword.NotNeed);
		BackOnSuccess<Object> cb = new BackOnSuccess<Object>(ACT_SET, R.string.nd_submit_success);
		send(cb);
		CommplatformSdk.getInstance().setPermission(permission, getContext(), cb);
	}
}
