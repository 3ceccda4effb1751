/*
 * Builds the "more" page of the frame. initView wires each clickable fixed row to one shared
 * ViewClickListener. On first show only, _initContent reads the MoreMainConfig message to decide
 * what the page contains. A message tagged ConfigItemEnum drives setVisiableView, which shows or
 * hides the fixed rows. Any other message supplies a records flag, kept in mRecordsFlag so the
 * records row later opens the matching view, plus a list of extra PersonalCenterItem rows that are
 * inserted into the list. Most clicks open another view by its ConstantView id, while the
 * switch-account row runs the dialog and login steps below.
 */
package com.sdk.commplatform.more.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.CommplatformShell;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.ConfigItemEnum;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.widget.NdFrameInnerContent;

import java.util.List;

/**
 * 更多
 */
public class ND3MoreMainView extends NdFrameInnerContent {

	/**
	 * Fixed rows of the list, found by initView. Each must exist in nd_more_more, because initView
	 * sets a listener on it right away. They are protected, so subclasses can reach them.
	 */
	protected View mViewInfo, mViewAccount, mViewPermission, mViewRecharge,
			mViewSystemMessage, mViewRecords;
	private View mViewAbout;
	private View mViewFeekback;
	private TextView mViewVersion;
	/**
	 * Extra rows taken from the config message. Stays null until _initContent reads a message that
	 * is not of the ConfigItemEnum kind.
	 */
	protected List<Commplatform.PersonalCenterItem> mEntries;
	/**
	 * Records flag from the config message. 0 hides the records row, and 1 and 2 retitle it.
	 * ViewClickListener reads it again to pick the view to open. It stays 0 when no such message
	 * arrived, but the row is hidden only when a message sets it.
	 */
	protected int mRecordsFlag;
	private View nd3_more_more_update;
	private View nd_more_change_account;

	public ND3MoreMainView(Context context) {
		super(context);
	}

	@Override
	protected void configureFrameView() {
		// These are inherited fields: a title bar with left button and title, no right button, a
		// bottom bar, and scrolling content.
		mTitleBarEnable = true;
		mLeftBtnEnable = true;
		mTitle = getContext().getString(R.string.nd_more_more_title);

		mRightBtnEnable = false;
		mRightBtnTxt = null;
		mRightAction = null;

		mIsBottomBarEnable = true;
		mIsContentScroll = true;
	}

	@Override
	protected View inflate(LayoutInflater inflater) {
		return inflater.inflate(R.layout.nd_more_more, null);
	}

	@Override
	protected void initView(View v) {
		// One listener instance serves all rows. It tells them apart by comparing the clicked view
		// with these fields, so each field must be assigned before any click.
		View.OnClickListener listener = new ViewClickListener();

		mViewInfo = v.findViewById(R.id.nd_more_more_info);
		mViewInfo.setOnClickListener(listener);

		mViewAccount = v.findViewById(R.id.nd_more_more_account);
		mViewAccount.setOnClickListener(listener);

		mViewPermission = v.findViewById(R.id.nd_more_more_permission);
		mViewPermission.setOnClickListener(listener);

		mViewRecharge = v.findViewById(R.id.nd_more_more_recharge);
		mViewRecharge.setOnClickListener(listener);

		mViewSystemMessage = v.findViewById(R.id.nd_more_more_sys_msg);
		mViewSystemMessage.setOnClickListener(listener);

		mViewRecords = v.findViewById(R.id.nd_more_more_records);
		mViewRecords.setOnClickListener(listener);

		mViewFeekback = v.findViewById(R.id.nd_more_more_feekback);
		mViewFeekback.setOnClickListener(listener);

		mViewAbout = v.findViewById(R.id.nd_more_more_about);
		mViewAbout.setOnClickListener(listener);

		mViewVersion = (TextView) v.findViewById(R.id.nd_more_more_version);
		nd3_more_more_update = v.findViewById(R.id.nd_more_more_update);
		nd3_more_more_update.setOnClickListener(listener);
		nd_more_change_account = v.findViewById(R.id.nd_more_change_account);
		nd_more_change_account.setOnClickListener(listener);
	}
	@Override
	protected void _initContent(boolean isNew, int fromVId) {
		// Runs only when isNew is true. Otherwise nothing is reread, so the extra rows are not
		// inserted a second time.
		if (isNew) {
			ContentMessage msg = UtilControlView.getMessage(ConstantMessageId.MoreMainConfig);
			// Two message shapes are accepted. If custom_type equals "ConfigItemEnum", the message
			// carries a list of ConfigItemEnum used to toggle rows. Any other non-null message
			// carries custom_flag and a list of PersonalCenterItem. With no message, the layout
			// stays as inflated.
			if (null != msg && msg.get("custom_type") != null
					&& msg.get("custom_type").equals("ConfigItemEnum")) {
				List<ConfigItemEnum> aItemList = (List<ConfigItemEnum>) msg
						.get("custom_list");
				setVisiableView(aItemList);

				UtilControlView
						.removeMessage(ConstantMessageId.MoreMainConfig);
			} else if (null != msg) {

				// custom_flag must be present, because a null is unboxed to int and throws. Values
				// other than 0, 1 and 2 leave the row titled as in the layout.
				mRecordsFlag = (Integer) msg.get("custom_flag");
				if (0 == mRecordsFlag) { // 不显示充值消费记录
					mViewRecords.setVisibility(View.GONE);
				} else if (1 == mRecordsFlag) {
					TextView v = (TextView) findViewById(R.id.nd_more_more_records_title);
					v.setText(R.string.nd_more_more_records_recharge);
				} else if (2 == mRecordsFlag) {
					TextView v = (TextView) findViewById(R.id.nd_more_more_records_title);
					v.setText(R.string.nd_more_more_records_consume);
				}

				mEntries = (List<Commplatform.PersonalCenterItem>) msg.get("custom_list");

				// Container of the rows. Both the divider lookup and the insert index below count
				// from its end.
				ViewGroup group = (ViewGroup) findViewById(R.id.nd_more_more_layout_list);
				// 当消费记录设置为不显示时，找到所归属的组，并把其后面的分割线隐藏掉
				if (View.GONE == mViewRecords.getVisibility()) {
					// The divider is the fourth child from the end. With 10 children, child 6 is
					// hidden.
					group.getChildAt(group.getChildCount() - 4).setVisibility(
							View.GONE);
				}

				if (null != mEntries && mEntries.size() > 0) {
					LayoutInflater inflater = LayoutInflater
							.from(getContext());
					View itemLayout = null;

					for (Commplatform.PersonalCenterItem item : mEntries) {
						itemLayout = inflater.inflate(
								R.layout.nd_more_more_item, null);
						itemLayout.setFocusable(false);
						// Each item goes before the last two children, and the index is recomputed
						// for every item so items keep list order. With 10 children, the first
						// item goes at 8; the group grows to 11, and the next item goes at 9,
						// right after it.
						final int tmpIdx = group.getChildCount() - 2;
						ImageView iconView = (ImageView) itemLayout
								.findViewById(R.id.nd_more_more_item_icon);
						TextView titleView = (TextView) itemLayout
								.findViewById(R.id.nd_more_more_item_title);
						iconView.setBackgroundDrawable(item.mIcon);
						titleView.setText(item.mTitle);
						// The item is stored as the tag so the shared click code below can get it
						// back from the clicked view.
						itemLayout.setTag(item);
						group.addView(itemLayout,tmpIdx);
						itemLayout.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Commplatform.PersonalCenterItem item = (Commplatform.PersonalCenterItem) v
										.getTag();

								// A listener takes precedence over an intent. With neither set,
								// the click does nothing.
								if (item.mListener != null) {
									item.mListener.onClick(item);
								} else if (item.mIntent != null) {
									getContext().startActivity(item.mIntent);
								}

							}
						});

					}
				}
				UtilControlView
						.removeMessage(ConstantMessageId.MoreMainConfig);
			}
		}
	}

	private class ViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Rows are matched by identity against the fields set in initView. A view that matches
			// none of them is ignored.
			if (v == mViewInfo) {
				UtilControlView.showView(
						ConstantView.MoreInfoView, null);
			} else if (v == mViewAccount) {
				UtilControlView.showView(
						ConstantView.MoreAccountView, null);
			} else if (v == mViewPermission) {
				UtilControlView.showView(
						ConstantView.MorePermissionView, null);
			} else if (v == mViewRecharge) {
				UtilControlView.showView(
						ConstantView.MoreBeanRechargeView, null);
			} else if (v == mViewSystemMessage) {
				UtilControlView.showView(
						ConstantView.MessageMainView, null);
			} else if (v == mViewRecords) {
				// This must match the flag handling in _initContent: flags 1 and 2 open their own
				// views, and any other flag opens MoreRecordsView.
				int id = ConstantView.MoreRecordsView;

				if (1 == mRecordsFlag) { // 充值记录
					id = ConstantView.MoreRechargesView;
				} else if (2 == mRecordsFlag) { // 消费记录
					id = ConstantView.MoreConsumesView;
				}

				UtilControlView.showView(id, null);
			} else if (v == mViewFeekback) {
				UtilControlView.showView(
						ConstantView.NDAppFeedbackView, null);
			} else if (v == mViewAbout) {
				UtilControlView
						.showView(ConstantView.MoreAboutView, null);
			} else if (v == nd3_more_more_update) {
				// This row opens through NDMoreCheckVersionView's static helper instead of a
				// ConstantView id.
				NDMoreCheckVersionView.showNDMoreCheckVersionView();
			}else if (v == nd_more_change_account) {
				// show() returns without waiting for an answer, so switchAccount starts the login
				// while the dialog from requestSwitchAccount is still open.
				requestSwitchAccount();
				switchAccount();
			}
		}
	}


	/**
	 * 切换账号，需求不用剔号
	 */
	private void switchAccount() {
		String account = " ";
		
		// Auto-login is cancelled first. Login then starts with true and the one-space account
		// string, and its result code goes straight to MiscCallbackListener.onSwitchAccount.
		CommplatformSdk.getInstance().cancelAutoLogin(getContext());

		CommplatformShell.getInstance().Login(getContext(),
				true,
				account, new MiscCallbackListener.OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code) {
						MiscCallbackListener.onSwitchAccount(code);
					}

				});
	}
	
	private void requestSwitchAccount() {

		// When the platform is set to restart on switch, changeAccount's restart dialog is used.
		// Otherwise a dialog offers to switch inside the running app.
		if (Commplatform.getInstance().isRestartWhenSwitchAccount()) {
			changeAccount();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(getContext().getResources().getString(
					R.string.nd_importance_tis));
			builder.setMessage(getContext().getResources().getString(
					R.string.nd_change_account_tis_no_exit));
			builder.setPositiveButton(
					getContext().getResources().getString(R.string.nd_yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// On yes, this reports -50 to onSwitchAccount, logs out, cancels
							// auto-login with false, then sends this view to the switch-account
							// screen. Cancel does nothing.
							MiscCallbackListener
									.onSwitchAccount(-50);
							CommplatformShell.getInstance().logout();
							// 注销自动登录信息
							CommplatformSdk.getInstance().cancelAutoLogin(
									getContext(), false);
							UtilControlView
									.directToSwitchAccount(ND3MoreMainView.this);
						}
					});

			builder.setNegativeButton(
					getContext().getResources().getString(R.string.nd_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			// Touches outside the dialog do not dismiss it.
			builder.show().setCanceledOnTouchOutside(false);
		}
	}

	private void changeAccount() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getContext().getResources().getString(R.string.nd_importance_tis));
		builder.setMessage(getContext().getResources().getString(R.string.nd_change_account_tis));
		
		builder.setPositiveButton(getContext().getResources().getString(R.string.nd_restart),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Order matters. The code is reported and auto-login is cancelled before
						// the app's launch activity is started with FLAG_ACTIVITY_CLEAR_TOP. The
						// process is killed last, since nothing after killProcess runs.
						MiscCallbackListener
								.onSwitchAccount(-51);
						CommplatformSdk.getInstance().cancelAutoLogin(getContext(),
								false);
						Intent i = getContext().getPackageManager()
								.getLaunchIntentForPackage(
										getContext().getPackageName());
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						UtilControlView.getContext().startActivity(i);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		builder.setNegativeButton(
				getContext().getResources().getString(R.string.nd_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show().setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示更多页面
	 */
	public static void showND3MoreMainViewFromSDK(Context ctx) {
		// Static entry point: it needs only a Context, not an instance of this view.
		UtilControlView.showView(ctx, 4,
				ConstantView.MoreMainView, null);
	}

	/**
	 * aItemList must be non-null, since contains is called on it. Each row's divider is hidden
	 * whether or not the row shows. Each row is VISIBLE only if its enum value is in the list and
	 * GONE otherwise; duplicates in the list change nothing.
	 */
	private void setVisiableView(List<ConfigItemEnum> aItemList) {
		ImageView persionInfoLine = (ImageView) findViewById(R.id.nd_more_more_info_line);
		persionInfoLine.setVisibility(View.GONE); // 最后的一个分割线隐藏
		if (aItemList.contains(ConfigItemEnum.PersionInfo)) { // 个人信息
			mViewInfo.setVisibility(View.VISIBLE);
		} else {
			mViewInfo.setVisibility(View.GONE);
		}

		ImageView permitManageLine = (ImageView) findViewById(R.id.nd_more_more_account_line);
		permitManageLine.setVisibility(View.GONE); // 最后的一个分割线隐藏
		if (aItemList.contains(ConfigItemEnum.PermitManage)) { // 帐户管理
			mViewAccount.setVisibility(View.VISIBLE);
		} else {
			mViewAccount.setVisibility(View.GONE);
		}

		ImageView permissionSetLine = (ImageView) findViewById(R.id.nd_more_more_permission_line);
		permissionSetLine.setVisibility(View.GONE); // 最后的一个分割线隐藏
		if (aItemList.contains(ConfigItemEnum.PermissionSet)) { // 权限设置
			mViewPermission.setVisibility(View.VISIBLE);
		} else {
			mViewPermission.setVisibility(View.GONE);
		}

		ImageView bean91ChargeLine = (ImageView) findViewById(R.id.nd_more_more_recharge_line);
		bean91ChargeLine.setVisibility(View.GONE); // 最后的一个分割线隐藏
		if (aItemList.contains(ConfigItemEnum.Bean91Charge)) { // 充值
			mViewRecharge.setVisibility(View.VISIBLE);
		} else {
			mViewRecharge.setVisibility(View.GONE);
		}

		ImageView systemMessageLine = (ImageView) findViewById(R.id.nd_more_more_sys_msg_line);
		systemMessageLine.setVisibility(View.GONE); // 最后的一个分割线隐藏
		if (aItemList.contains(ConfigItemEnum.SystemMessage)) { // 系统消息
			mViewSystemMessage.setVisibility(View.VISIBLE);
		} else {
			mViewSystemMessage.setVisibility(View.GONE);
		}

		ImageView rechargeConsum_RecodeLine = (ImageView) findViewById(R.id.nd_more_more_records_line);
		rechargeConsum_RecodeLine.setVisibility(View.GONE); // 最后的一个分割线隐藏
		if (aItemList.contains(ConfigItemEnum.RechargeConsum_Recode)) { // 充值记录
			mViewRecords.setVisibility(View.VISIBLE);
		} else {
			mViewRecords.setVisibility(View.GONE);
		}
		
		// Switch account and About have no divider to hide here; only their rows are toggled.
		if (aItemList.contains(ConfigItemEnum.SwitchAccount)) { // 切换账号
			nd_more_change_account.setVisibility(View.VISIBLE);
		} else {
			nd_more_change_account.setVisibility(View.GONE);
		}

		ImageView checkUpdateLine = (ImageView) findViewById(R.id.nd_more_more_update_line);
		checkUpdateLine.setVisibility(View.GONE); // 最后的一个分割线隐藏
		if (aItemList.contains(ConfigItemEnum.CheckUpdate)) {
			nd3_more_more_update.setVisibility(View.VISIBLE);
		} else {
			nd3_more_more_update.setVisibility(View.GONE);
		}
		ImageView feedbackLine = (ImageView) findViewById(R.id.nd_more_more_feekback_line);
		feedbackLine.setVisibility(View.GONE); // 最后的一个分割线隐藏
		if (aItemList.contains(ConfigItemEnum.Feedback)) { // 意见反馈
			mViewFeekback.setVisibility(View.VISIBLE);
		} else {
			mViewFeekback.setVisibility(View.GONE);
		}

		if (aItemList.contains(ConfigItemEnum.About)) { // 关于
			mViewAbout.setVisibility(View.VISIBLE);
		} else {
			mViewAbout.setVisibility(View.GONE);
		}

	}

}
