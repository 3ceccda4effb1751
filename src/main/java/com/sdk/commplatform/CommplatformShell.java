/*
 * Acts as a single entry point that games call for login, logout, payment, version updates,
 * portraits, phone binding and settings screens. Most methods validate their input, wrap the
 * caller's CallbackListener and forward the work to the CommplatformSdk singleton. The UI flows
 * follow a fixed order: register the listener in MiscCallbackListener, record a pending result in
 * NDProcessResult, then open a view through UtilControlView. Several paths share static state: the
 * singleton, the bInitPay guard, ND2UITitleUserInfo, BindPhoneFlow and the listeners held by
 * MiscCallbackListener. Login results return through MiscCallbackListener.finishLoginProcess, and
 * payment results through the registered pay listener or virtual-pay callback.
 */
package com.sdk.commplatform;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;

import com.sdk.commplatform.account.AccountPool;
import com.sdk.commplatform.account.views.NDAccountRegisterView;
import com.sdk.commplatform.activity.SNSControlCenterActivity;
import com.sdk.commplatform.constant.ConstantParam;
import com.sdk.commplatform.controlcenter.ConstantMessageId;
import com.sdk.commplatform.controlcenter.ConstantView;
import com.sdk.commplatform.controlcenter.ContentMessage;
import com.sdk.commplatform.controlcenter.InternalPayProcess;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.BaseProductInfo;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.CateInfo;
import com.sdk.commplatform.entry.ConfigItemEnum;
import com.sdk.commplatform.entry.Icon;
import com.sdk.commplatform.entry.LoginConfig;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.MyUserInfo;
import com.sdk.commplatform.entry.MyUserInfoDetail;
import com.sdk.commplatform.entry.NewAppVersionInfo;
import com.sdk.commplatform.entry.PageList;
import com.sdk.commplatform.entry.Pagination;
import com.sdk.commplatform.entry.PayResultInfo;
import com.sdk.commplatform.entry.ProductInfo;
import com.sdk.commplatform.entry.ProductOwnershipInfo;
import com.sdk.commplatform.entry.ProductUseResult;
import com.sdk.commplatform.entry.PurchasedProductInfo;
import com.sdk.commplatform.entry.ReqPurchaseResultInfo;
import com.sdk.commplatform.entry.SetEnum;
import com.sdk.commplatform.entry.UserInfo;
import com.sdk.commplatform.entry.VirtualCurrency;
import com.sdk.commplatform.entry.VirtualCurrencyBalance;
import com.sdk.commplatform.entry.VirtualPayResult;
import com.sdk.commplatform.goods.NdGoodsListView;
import com.sdk.commplatform.inner.entry.BindResultInfo;
import com.sdk.commplatform.inner.entry.BindStatusInfo;
import com.sdk.commplatform.inner.entry.NdOrderStatusInfo;
import com.sdk.commplatform.more.views.ND3MoreMainView;
import com.sdk.commplatform.more.views.NDAppFeedbackView;
import com.sdk.commplatform.more.views.NDMoreAccountView;
import com.sdk.commplatform.more.views.NDMoreBeanRechargeView;
import com.sdk.commplatform.more.views.NDMoreConsumesView;
import com.sdk.commplatform.more.views.NDMoreCustomVirtualRechargeView;
import com.sdk.commplatform.more.views.NDMorePermissionView;
import com.sdk.commplatform.more.views.NDMoreRechargesView;
import com.sdk.commplatform.more.views.NDMoreRecordsView;
import com.sdk.commplatform.phone.model.BindPhoneFlow;
import com.sdk.commplatform.phone.views.NDPhoneBindNumberTipView;
import com.sdk.commplatform.phone.views.NDPhoneBindNumberUnActivityTipView;
import com.sdk.commplatform.phone.views.NDPhoneBindNumberView;
import com.sdk.commplatform.r.R;
import com.sdk.commplatform.util.AddressActUtil;
import com.sdk.commplatform.util.GuestLoginUtil;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.util.ND2IconManager;
import com.sdk.commplatform.util.ND2UIConstant;
import com.sdk.commplatform.util.ND2UITitleUserInfo;
import com.sdk.commplatform.util.ND2UIUtil;
import com.sdk.commplatform.util.NDProcessResult;
import com.sdk.commplatform.versionupdate.ND2VersionUpdateUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no user state of its own apart from the pay guard; account, session and balance data are
 * read from or written to CommplatformSdk, ND2UITitleUserInfo and ConstantParam.
 */
public class CommplatformShell {

	/**
	 * Lazily created by getInstance and then reused; the constructor is private, so this is the
	 * only instance that code outside the class can obtain.
	 */
	private static CommplatformShell commplatform = null;

	/**
	 * Guards ndPay against a second launch. It is set just before the balance request and cleared
	 * at the start of that request's callback, so any UniPay call made in between returns 0
	 * without doing anything.
	 */
	private boolean bInitPay = false;

	private CommplatformShell() {
	}

	/**
	 * Creates the instance on the first call and returns the same object on every later call.
	 */
	public static CommplatformShell getInstance() {
		if (commplatform == null) {
			commplatform = new CommplatformShell();
		}
		return commplatform;
	}

	/**
	 * @param nFlag
	 * @param ndAppInfo
	 * @return 0表示成功<br>
	 *         -5【错误码】:表示Ap传入参数不合法
	 */
	public int initial(int nFlag, AppInfo ndAppInfo) {
		// R.init receives the context before init runs, so the resource setup happens ahead of
		// address initialisation and SDK registration; a null AppInfo or context skips it and init
		// then returns -5.
		if (ndAppInfo != null) {
			if (ndAppInfo.ctx != null) {
				R.init(ndAppInfo.ctx);
			}
		}
		return init(nFlag, ndAppInfo);
	}

	/**
	 * 
	 * @param nFlag
	 * @param ndAppInfo
	 * @return
	 */
	private int init(int nFlag, AppInfo ndAppInfo) {
		// initialize runs whenever a context exists, even if the app id or key is then rejected,
		// so address settings may already be loaded when -5 comes back.
		if (ndAppInfo != null && ndAppInfo.ctx != null) {
			initialize(ndAppInfo.ctx);
		}
		if (ndAppInfo != null) {
			if (ndAppInfo.ctx != null) {
				// Needs a non-zero id and a non-null key; for example, appId 1001 with key "k" is
				// stored and initAppInfo runs, while appId 0 returns -5 and stores nothing.
				if (ndAppInfo.appId != 0 && ndAppInfo.appKey != null) {
					CommplatformSdk.getInstance().setAppId(ndAppInfo.appId);
					CommplatformSdk.getInstance().setAppKey(ndAppInfo.appKey);

					CommplatformSdk.getInstance().initAppInfo(
							ndAppInfo.ctx);
					return 0;

				} else {
					return -5;
				}

			} else {
				return -5;
			}

		} else {
			return -5;
		}

	}

	/**
	 * 设置游戏ID
	 * 
	 * @param id
	 */
	public void setAppId(int id) {
		CommplatformSdk.getInstance().setAppId(id);
	}

	/**
	 * <br>
	 * 设置APPKEY
	 * 
	 * @param appKey
	 */
	public void setAppKey(String appKey) {
		CommplatformSdk.getInstance().setAppKey(appKey);
	}

	/**
	 * 获得游戏ID
	 * 
	 * @return 游戏唯一标识
	 */
	public int getAppId() {
		return CommplatformSdk.getInstance().getAppId();
	}

	/**
	 * 获得游戏唯一名称
	 * 
	 * @return
	 */
	public String getAppName() {
		return CommplatformSdk.getInstance().getAppName();
	}

	/**
	 * 后台回调接口
	 * @param onPlatformBackground
	 */
	public void setOnPlatformBackground(
			MiscCallbackListener.OnPlatformBackground onPlatformBackground) {
		ND2UIConstant.onPlatformBackground = onPlatformBackground;
	}

	/**
	 * 获取登录用户帐号
	 * <br>
	 * 
	 * @return <br>
	 *         为null，则未登录<br>
	 *         不为null，则已登录
	 */
	public String getLoginUin() {
		// Returns null while the SDK reports no login, even if it still holds an older uin.
		if (CommplatformSdk.getInstance().isLogined()) {
			return CommplatformSdk.getInstance().getLoginUin();
		}
		return null;
	}

	/**
	 * 获取登录用户sessionId
	 * 
	 * @return
	 */
	public String getSessionId() {
		// Unlike getLoginUin, this does not check the login state first and returns whatever the
		// SDK holds.
		return CommplatformSdk.getInstance().getSessionId();
	}

	/**
	 * 获得当前用户昵称
	 * 
	 * @return
	 */
	public String getLoginNickName() {
		if (CommplatformSdk.getInstance().isLogined()) {
			return CommplatformSdk.getInstance().getNickName();
		}
		return null;
	}

	/**
	 * 是否已经登录
	 * 
	 * @return
	 */
	public boolean isLogined() {
		return CommplatformSdk.getInstance().isLogined();
	}

	/**
	 * 执行登录<br>
	 * 1. 传入了账号时,直接进入登录界面<br>
	 * 2. 获取本地存储的登录配置,<br>
	 * 2.1 配置为空或未设置自动登录,进入登录界面<br>
	 * 2.2 设置了自动登录,进入自动登录<br>
	 * 2.2.1 自动登录代码返回true,等待回调<br>
	 * 2.2.2 自动登录代码返回false,进入登录界面<br>
	 */
	public void Login(final Context ctx, final boolean fromControlCenter,
			final String account, MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {

		// A null listener keeps whichever listener was registered earlier, so results still reach
		// the previous caller.
		if (onLoginProcessListener != null) {
			MiscCallbackListener
					.setOnLoginProcessListener(onLoginProcessListener);
		}

		// 使用账户登录
		if (!TextUtils.isEmpty(account)) {
			// With an explicit account, auto login is skipped: title info and process results are
			// cleared and the login view opens prefilled with that account.
			ND2UITitleUserInfo.getInstance().reset();
			NDProcessResult.clear();
			NDProcessResult.setResult(1, -12);
			UtilControlView.showLoginView(ctx, fromControlCenter, account);
			return;
		}

		// 自动登录完成后的回调
		CallbackListener callback = new CallbackListener() {

			@Override
			public void callback(int responseCode, Object t) {
				if (responseCode == 0) {
					NDProcessResult.setResult(1, 0);
					BindPhoneFlow.bindPhone(ctx,
							new BindPhoneFlow.BindSearchListener() {

								@Override
								public void onUnNeedBind() {
									HttpToast.showWelcome(ctx);
									NDProcessResult.removeResult(1);
									MiscCallbackListener.finishLoginProcess(responseCode);
								}

							});
				} else {
					if (responseCode == -104 || responseCode == -114) {
						CommplatformSdk.getInstance().cancelAutoLogin(ctx,
								true);

						NDProcessResult.clear();
						CommplatformSdk.getInstance().reset();
						NDProcessResult.setResult(1, -12);

						UtilControlView.showLoginView(ctx, fromControlCenter,
								account);
					} else {
						MiscCallbackListener.finishLoginProcess(responseCode);
					}
				}
			}

		};

		// Title info is reset before the stored config is read, so stale user data is not shown
		// during auto login.
		ND2UITitleUserInfo.getInstance().reset();

		LoginConfig loginCfg = CommplatformSdk.getInstance().getLastLoginCfg(
				ctx);
		if (loginCfg != null && loginCfg.isAutoLogin()) {
			// A true return means the request is in flight and the callback above will finish the
			// flow; false falls back to the login view, as does a missing config or one without
			// auto login.
			if (CommplatformSdk.getInstance().autoLogin(ctx, callback,
					onLoginProcessListener)) {

			} else {
				NDProcessResult.clear();
				NDProcessResult.setResult(1, -12);

				UtilControlView.showLoginView(ctx, fromControlCenter, account);
			}
		} else {
			NDProcessResult.clear();
			NDProcessResult.setResult(1, -12);

			UtilControlView.showLoginView(ctx, fromControlCenter, account);
		}

	}

	/**
	 * 静默登录
	 * 
	 * @param ctx
	 * @param onLoginProcessListener
	 */
	public void LoginInBackground(final Context ctx,
			MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {
		// Same auto-login path as Login, except that no view is ever opened; every outcome,
		// success included, ends in finishLoginProcess.
		if (onLoginProcessListener != null) {
			MiscCallbackListener
					.setOnLoginProcessListener(onLoginProcessListener);
		}
		CallbackListener callback = new CallbackListener() {
			@Override
			public void callback(int responseCode, Object t) {
				if (responseCode == 0) {
					NDProcessResult.setResult(1, 0);
				} else {
					// -104 and -114 also cancel auto login and clear the session here, but the
					// code is still passed on unchanged to finishLoginProcess below.
					if (responseCode == -104 || responseCode == -114) {
						CommplatformSdk.getInstance().cancelAutoLogin(ctx,
								true);

						NDProcessResult.clear();
						CommplatformSdk.getInstance().reset();
						NDProcessResult.setResult(1, -12);
					}
				}
				MiscCallbackListener.finishLoginProcess(responseCode);
			}
		};
		ND2UITitleUserInfo.getInstance().reset();
		LoginConfig loginCfg = CommplatformSdk.getInstance().getLastLoginCfg(
				ctx);
		if (loginCfg != null && loginCfg.isAutoLogin()) {
			if (CommplatformSdk.getInstance().autoLogin(ctx, callback,
					onLoginProcessListener)) {

			} else {
				// When auto login cannot start, or no auto-login config exists, the process
				// finishes right away with -12 instead of showing a login screen.
				MiscCallbackListener.finishLoginProcess(-12);
			}
		} else {
			MiscCallbackListener.finishLoginProcess(-12);
		}

	}
	
	/**
	 * 不进入登陆页，直接进入账号管理页
	 * @param ctx
	 * @param onLoginProcessListener
	 * @return 成功返回<i>0</i>
	 */
	
	public int EnterAccountManage(final Context ctx,
			MiscCallbackListener.OnLoginProcessListener onLoginProcessListener){
		
		if (onLoginProcessListener != null) {
			MiscCallbackListener
					.setOnLoginProcessListener(onLoginProcessListener);
		}

		// A pending result is recorded before the account-manage view opens, in the same order the
		// login paths use; the method always returns 0.
		NDProcessResult.setResult(1, -12);
		UtilControlView.showView(ctx, -1, ConstantView.AccountManageView, null);
		return 0;
		
	}

	/**
	 * 根据SessionId直接登录<br>
	 * 该方法只处理登录的过程,登录结果回写到
	 * MiscCallbackListener.finishLoginProcess(responseCode);
	 * 
	 * @param strSessionId
	 * @return 0 操作成功，<br>
	 *         <i>-5</i> 非法参数<br>
	 */
	public int LoginBySessionId(final String strSessionId,
			final Context ctx,
			MiscCallbackListener.OnLoginProcessListener onLoginProcessListener){
		
		// A null or empty session id is rejected with -5 before any state is changed.
		if (strSessionId == null || strSessionId.length() == 0) {
			return -5;
		}
		
		// 清除当前用户信息
		CommplatformSdk.getInstance().reset();
		// The current user is cleared before the new session is tried, so a failed attempt leaves
		// nobody logged in.
		ConstantParam.isLogin = false;

		if (onLoginProcessListener != null) {
			MiscCallbackListener.setOnLoginProcessListener(onLoginProcessListener);
		}
		// Second stage: on success it resets title info and shows the welcome toast, and every
		// outcome is reported through finishLoginProcess.
		final CallbackListener<Object> listener = new CallbackListener<Object>() {

			@Override
			public void callback(int responseCode, Object t) {
				if(responseCode == 0){
					ND2UITitleUserInfo.getInstance().reset();
					HttpToast.showWelcome(ctx);
				}
				MiscCallbackListener.finishLoginProcess(responseCode);
			}
		};
		/** 初始化传输管道*/
		CallbackListener callback = new CallbackListener() {
			@Override
			public void callback(int responseCode, Object t) {
				if (responseCode == 0) {
					CommplatformSdk.getInstance().loginBySessionId(strSessionId, null, 
							ctx, listener );
				} else {
					MiscCallbackListener.finishLoginProcess(responseCode);
				}
			}
		};
		CommplatformSdk.getInstance().initTransportAisle(ctx, callback);
		
		// 0 only means the two-stage request has started; the real result arrives later through
		// finishLoginProcess.
		return 0;
	}

	/**
	 * 是否需要更新
	 * 
	 * @return 【0】0 表示不需要更新<br>
	 *         【0】1 表示未插入SD卡<br>
	 *         【0】2 表示强制更新时用户按了返回键<br>
	 *         【0】3 表示弹出更新后，用户取消更新<br>
	 *         【0】4 表示检查更新失败<br>
	 *         【0】5 表示强制更新,跳转到更新页面<br>
	 *         【0】6 表示查到新版本，用户选择更新<br>
	 */
	void isUpdate(final Context ctx,
			CallbackListener<Integer> callback0) {
		// A null callback is swapped for a no-op, so every later branch can call it without null
		// checks.
		final CallbackListener<Integer> callback = callback0 == null ? new CallbackListener<Integer>() {
			@Override
			public void callback(int responseCode, Integer t) {
			}
		}
				: callback0;
		// Without mounted external storage the check ends at once with
		// UPDATESTATUS_UNMOUNTED_SDCARD and no network request is made.
		if (!(Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED))) {
			callback.callback(0, Commplatform.UPDATESTATUS_UNMOUNTED_SDCARD);
			return;
		}
		CallbackListener<NewAppVersionInfo> callbackListener = new CallbackListener<NewAppVersionInfo>() {
			@Override
			public void callback(int responseCode, final NewAppVersionInfo t) {
				if (responseCode == 0
						&& t != null) {
					// If the server sent a notice, it is shown first; both the yes button and
					// cancelling the dialog lead on to updateTip, so the update prompt always
					// follows the notice.
					if (t.getNotify() != null) {
						// 有公告
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ctx);
						builder.setTitle(R.string.nd_notify);
						String tip = t.getNotify();
						builder.setMessage(Html.fromHtml(tip));
						builder.setPositiveButton(R.string.nd_yes,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										updateTip(t, ctx, callback);
									}

								});
						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								updateTip(t, ctx, callback);
							}

						});

						builder.show().setCanceledOnTouchOutside(false);
						return;
					}
					updateTip(t, ctx, callback);
				} else {
					// A failed check, or a success with no info, passes the SDK response code
					// together with UPDATESTATUS_CHECK_FAILURE.
					callback.callback(responseCode, Commplatform.UPDATESTATUS_CHECK_FAILURE);
				}
			}
		};
		CommplatformSdk.getInstance().checkVersionUpdate(ctx, callbackListener);
	}

	private void updateTip(final NewAppVersionInfo t, final Context ctx,
			final CallbackListener<Integer> callback) {
		// The size is formatted once here and only used when getSoftSize is non-negative.
		String strVersion = t.getNewVersion();
		String strSize = ND2UIUtil.formatSize(t.getSoftSize());
		// Update type 1 is the forced case: the dialog has only an update-now button and cannot be
		// dismissed by touching outside it.
		if (t.getUpdateType() == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

			builder.setTitle(R.string.nd_update_tip);
			String format;
			// The normal wording is chosen on Wi-Fi or when the size is not too large, and the
			// alternate wording otherwise; a negative size picks the "_2" variant, which takes
			// only the version.
			if (ND2UIUtil.isWifi(ctx) || !ND2UIUtil.isTooLarge(t.getSoftSize())) {
				format = ctx.getString(t.getSoftSize() < 0 ? R.string.nd_version_force_normal_2 : R.string.nd_version_force_normal);
			} else {
				format = ctx.getString(t.getSoftSize() < 0 ? R.string.nd_version_force_91helper_2 : R.string.nd_version_force_91helper);
			}
			String tip;
			// For example, a size of -1 gives String.format(format, version), while a size of 2048
			// also fills in the formatted size.
			if (t.getSoftSize() < 0) {
				tip = String.format(format, strVersion);
			} else {
				tip = String.format(format, strVersion, strSize);
			}
			builder.setMessage(Html.fromHtml(tip));
			builder.setPositiveButton(R.string.nd_update_now,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ND2VersionUpdateUtil.updateApp(
									t.getNewVersionUrl(), t.getAppName(),
									t.getNewVersion(), t.getSoftSize(), ctx);
							callback.callback(0, Commplatform.UPDATESTATUS_FORCES_LOADING);
						}

					});
			// 监听返回键
			DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					switch (keyCode) {
					// The back key reports UPDATESTATUS_CANCEL_ENFORCE_UPDATE, but onKey returns
					// false, so the key is not consumed and the dialog's default key handling
					// still runs.
					case KeyEvent.KEYCODE_BACK:
						callback.callback(0, Commplatform.UPDATESTATUS_CANCEL_ENFORCE_UPDATE);
						break;
					default:
						break;
					}
					return false;
				}
			};
			builder.setOnKeyListener(keylistener);
			builder.show().setCanceledOnTouchOutside(false);

		} else if (t.getUpdateType() == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

			builder.setTitle(R.string.nd_update_tip);
			String format;
			if (ND2UIUtil.isWifi(ctx) || !ND2UIUtil.isTooLarge(t.getSoftSize())) {
				format = ctx.getString(t.getSoftSize() < 0 ? R.string.nd_version_intro_normal_2 : R.string.nd_version_intro_normal);
			} else {
				format = ctx.getString(t.getSoftSize() < 0 ? R.string.nd_version_intro_91helper_2 : R.string.nd_version_intro_91helper);
			}
			String tip;
			if (t.getSoftSize() < 0) {
				tip = String.format(format, strVersion);
			} else {
				tip = String.format(format, strVersion, strSize);
			}
			builder.setMessage(Html.fromHtml(tip));
			builder.setPositiveButton(R.string.nd_update_now,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ND2VersionUpdateUtil.updateApp(
									t.getNewVersionUrl(), t.getAppName(),
									t.getNewVersion(), t.getSoftSize(), ctx);
							callback.callback(0, Commplatform.UPDATESTATUS_RECOMMEND_LOADING);
						}

					});
			builder.setNegativeButton(R.string.nd_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.callback(0, Commplatform.UPDATESTATUS_CANCEL_UPDATE);
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					callback.callback(0, Commplatform.UPDATESTATUS_CANCEL_UPDATE);
				}

			});
			builder.show().setCanceledOnTouchOutside(false);
		} else {//无需更新
			// Any type other than 1 or 2 means no update, reported as UPDATESTATUS_NONE.
			callback.callback(0, Commplatform.UPDATESTATUS_NONE);
		}
	}

	/**
	 * 
	 * @param nFlag
	 *            <br>
	 *            1表示同时取消自动登录<br>
	 */
	public void Logout(int nFlag, Context ctx) {
		// 是否同时注销自动登录
		if (Commplatform.LOGOUT_TO_RESET_AUTO_LOGIN_CONFIG == nFlag) {
			// The stored auto-login setting is cleared only when nFlag equals
			// LOGOUT_TO_RESET_AUTO_LOGIN_CONFIG; any other value keeps it.
			CommplatformSdk.getInstance().cancelAutoLogin(ctx);
		}
		if (isLogined()) {
			// The server logout is sent only while logged in, and its response is ignored.
			CommplatformSdk.getInstance().logout(ctx, new CallbackListener() {
				@Override
				public void callback(int responseCode, Object t) {
				}
			});
		}
		// Local state is cleared whether or not the server logout was sent or succeeds.
		logout();
	}

	/**
	 * 非标准接口，只用作注销功能。
	 */
	public void logout() {
		// Clears the title user info, bind-phone flow, pending process results and SDK session, in
		// that order.
		ND2UITitleUserInfo.getInstance().reset();
		BindPhoneFlow.reset();
		NDProcessResult.clear();
		CommplatformSdk.getInstance().reset();
	}

	/**
	 * 非标准接口，只用作页面销毁时回收资源。
	 */
	public void destory() {
		AccountPool.destroy();
	}

	/**
	 * @param ctx
	 *            <br>
	 * 
	 * @return 【0】0 表示不需要更新<br>
	 *         【0】1 表示未插入SD卡<br>
	 *         【0】2 表示强制更新时用户按了返回键<br>
	 *         【0】3 表示弹出更新后，用户取消更新<br>
	 *         【0】4 表示检查更新失败(联网失败等)<br>
	 *         【0】5 表示强制更新,并跳转到更新页面<br>
	 *         【0】6 表示查到新版本，用户选择更新<br>
	 */		
	public void AppVersionUpdate(Context ctx, CallbackListener<Integer> callback) {
		isUpdate(ctx, callback);
	}

	/**
	 * 调用统一支付界面
	 * 
	 * 为了防止重复启动,如果之前调用该方法还在加载中,再次调用则无效
	 * 
	 * @param order
	 * @param ctx
	 * @param onPayProcessListener
	 *            <br>
	 * 
	 * @return 【0】 获得统一支付界面成功<br>
	 *         【-5】 参数不正确
	 * 
	 */
	public int UniPay(final BuyInfo order, final Context ctx,
			MiscCallbackListener.OnPayProcessListener onPayProcessListener) {
		// type false: when the balance is short the recharge view opens without the
		// pay-after-recharge extra.
		return ndPay(order, ctx, onPayProcessListener, false);
	}

	/**
	 * 余额不足时的统一支付接口，
	 * 不同之处：当用户余额不足时，充值后继续支付
	 */
	public int UniPayAsyn(final BuyInfo order, final Context ctx) {
		// No pay listener is registered here, so a failed balance lookup falls back to a response
		// toast; type true makes the recharge view continue to payment.
		return ndPay(order, ctx, null, true);
	}

	int ndPay(final BuyInfo order, final Context ctx,
			final MiscCallbackListener.OnPayProcessListener onPayProcessListener, final boolean type) {
		// A call made while the balance request is still pending returns 0 and is dropped, so
		// callers cannot tell it apart from a successful launch.
		if (bInitPay)
			return 0;
		if (order == null) {
			return -5;
		}

		// 商品价格
		double productPrice = order.getProductPrice();
		// 原价
		if (order.getProductOrginalPrice() == 0) {
			order.setProductOrginalPrice(productPrice);
		}
		double productOrginalPrice = order.getProductOrginalPrice();
		// 商品数量
		final int nCount = order.getCount();

		// Both prices must be at least 0.01 and the count at least 1; for example, a price of
		// 0.005 or a count of 0 returns -5.
		if (productPrice < 0.01f
				|| productOrginalPrice < 0.01f || nCount < 1) {
			return -5;
		}

		// The total is capped: price 10 with count 200000 gives 2,000,000, which is over
		// 1,000,000, so -5 is returned.
		if (nCount * productPrice > 1000000) {
			return -5;
		}

		final BuyInfo ndOrderInfo = order;
		CallbackListener<Double> callback = new CallbackListener<Double>() {

			@Override
			public void callback(int responseCode, Double t) {
				// The guard is cleared before anything else, so a new payment can start after
				// either a success or a failure.
				bInitPay = false;
				if (responseCode == 0
						&& t != null) {
					ND2UITitleUserInfo.getInstance().setBean91Balance(t);
					// The pay listener is registered only when the balance came back, right before
					// the control-center activity is opened.
					MiscCallbackListener.setOnPayProcessListener(onPayProcessListener);
					// FLAG_ACTIVITY_NEW_TASK is set because the context may not be an Activity.
					final Intent intent = new Intent(
							ctx.getApplicationContext(),
							SNSControlCenterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("CurrencyTypes",
							ndOrderInfo.getCurrencyTypes());
					intent.putExtra("productInfo", ndOrderInfo);
					intent.putExtra("nd_cooOrderSerial",
							ndOrderInfo.getSerial());
					// 清除该流水号之前的支付结果
					CommplatformSdk.getInstance().removeUniPayResultBySerial(
							ndOrderInfo.getSerial());

					// 91豆余额
					double balanceVirtual = ConstantParam.balance_virtual == null ? 0
							: Double.parseDouble(ConstantParam.balance_virtual);
					// 本次支付所需
					double totalPrice = ndOrderInfo.getProductPrice()
							* ndOrderInfo.getCount();

					// Comparing in hundredths avoids double rounding; for example, a balance of
					// "12.34" gives 1234 and a total of 6 × 2.0 gives 1200, so 1234 ≥ 1200 opens
					// the confirm view. The cast truncates toward zero.
					long balanceSncb = (long) (100.0 * balanceVirtual);
					long totalSncb = (long) (100.0 * totalPrice);

					// 余额足够或订单信息不完整时进入支付方式列表
					if (ConstantParam.balance_virtual == null
							|| ndOrderInfo == null
							|| ndOrderInfo.getProductPrice() == 0
							|| ndOrderInfo.getCount() == 0
							|| balanceSncb >= totalSncb) {
						// The payment-type result slot gets -18004 before the view opens, and the
						// pay-after-recharge extra is removed so the confirm view does not chain
						// into a recharge.
						NDProcessResult.setResult(2, -18004);
						intent.removeExtra("SNSBalanceNoEnoughView_payAfterRecharge");

						UtilControlView.showView(ctx, intent, -1, ConstantView.PayConfirmView);
					} else {
						// 进入余额不足页面
						if (type) {
							NDProcessResult.setResult(2, -18004);
							intent.putExtra("SNSBalanceNoEnoughView_payAfterRecharge", true);
						} else {														
							NDProcessResult.setResult(2, -18004);
							intent.removeExtra("SNSBalanceNoEnoughView_payAfterRecharge");
						}
						// The workflow result -3 is recorded before the recharge view opens, as on
						// the other short-balance paths.
						InternalPayProcess
								.recordInternalPayWorkflowResult(-3);
						UtilControlView
								.showView(ctx, intent, -1, ConstantView.MoreBeanRechargeView);
					}

				} else {
					// On failure a registered listener gets -18003; when there is none, as with
					// UniPayAsyn, a toast shows the response code instead.
					if (onPayProcessListener != null) {
						onPayProcessListener
								.finishPayProcess(-18003);
					} else {
						HttpToast.showResponseToast(this, ctx, responseCode);
					}
					
				}
			}

		};
		// The guard is set before the request is sent, so repeated calls are blocked until its
		// callback clears the flag.
		bInitPay = true;
		CommplatformSdk.getInstance().bean91Balance(ctx, callback);
		return 0;
	}

	/**
	 * Does the same routing as ndPay's callback but works from a VirtualCurrencyBalance: it stores
	 * the need-check-password flag and the currency in title info, and compares the balance string
	 * against price × count as doubles.
	 */
	private void enterPayPage(VirtualCurrencyBalance t, BuyInfo ndOrderInfo,
			Context ctx, MiscCallbackListener.OnPayProcessListener onPayProcessListener,
			boolean type) {
		ND2UITitleUserInfo info = ND2UITitleUserInfo.getInstance();
		info.setNeedCheckPsw(CommplatformSdk.getInstance()
				.isVerifyPayPassword());
		info.setVirtualCurrency(t);
		MiscCallbackListener.setOnPayProcessListener(onPayProcessListener);

		final Intent intent = new Intent(ctx.getApplicationContext(),
				SNSControlCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.putExtra("productInfo", ndOrderInfo);
		intent.putExtra("nd_cooOrderSerial", ndOrderInfo.getSerial());
		// 清除该流水号之前的支付结果
		CommplatformSdk.getInstance().removeUniPayResultBySerial(
				ndOrderInfo.getSerial());

		// 余额足够或订单信息不完整时进入支付方式列表
		if (ConstantParam.balance_virtual == null || ndOrderInfo == null
				|| ndOrderInfo.getProductPrice() == 0
				|| ndOrderInfo.getCount() == 0
				|| !(Double.parseDouble(ConstantParam.balance_virtual) < ndOrderInfo
						.getProductPrice() * ndOrderInfo.getCount())) {
			NDProcessResult.setResult(2, -18004);
			intent.removeExtra("SNSBalanceNoEnoughView_payAfterRecharge");
			UtilControlView.showView(ctx, intent, -1, ConstantView.PayConfirmView);

		} else {
			// 余额不足，提示用户是否要进行充值
			if (type) {
				intent.putExtra("SNSBalanceNoEnoughView_payAfterRecharge", true);
			} else {
				NDProcessResult.setResult(2, -18003);
				intent.removeExtra("SNSBalanceNoEnoughView_payAfterRecharge");
			}
			InternalPayProcess
					.recordInternalPayWorkflowResult(-3);
			UtilControlView.showView(ctx, intent, -1, ConstantView.MoreBeanRechargeView);
		}

	}

	/**
	 * 进入平台界面
	 * 
	 * @param nFlag
	 * @return 0无错误 -11未登录
	 */
	public int EnterPlatform(int nFlag, Context ctx) {
		// Returns -11 before any view work if nobody is logged in.
		if (!isLogined()) {
			return -11;
		}

		ContentMessage aMessage = UtilControlView.getMessage(ConstantMessageId.GUESTTOREGIST);
		// When a guest-to-register message is waiting, only an ACCOUNT value of "SUCCESS" opens
		// the account settings from the control center; any other value opens nothing but still
		// returns 0.
		if (aMessage != null) {
			String guestToRegister = (String) aMessage.get("ACCOUNT");
			if (guestToRegister != null && guestToRegister.equals("SUCCESS")) {
				UtilControlView.showViewFromContronCenter(
						ctx, ConstantView.MoreAccountSettingView, null);
			}
		} else {
			UtilControlView.showView(ctx, -1, ConstantView.MoreAccountSettingView, null);
		}
		
		return 0;
	}

	/**
	 * 获取用户信息设置界面
	 * 
	 * @param aRechargeConsumeFlag
	 * @param aItemList
	 *            显示的配置项，可为null<br>
	 */
	public int EnterPlatform(Context ctx, int aRechargeConsumeFlag,
			List<Commplatform.PersonalCenterItem> aItemList) {

		// The list is copied into a Vector for the message; a null list leaves custom_list out, so
		// only custom_flag is sent.
		Vector<Commplatform.PersonalCenterItem> vector = (aItemList == null ? null
				: new Vector<Commplatform.PersonalCenterItem>(aItemList));

		ContentMessage msg = new ContentMessage(ConstantMessageId.MoreMainConfig);
		msg.put("custom_flag", aRechargeConsumeFlag);
		if (vector != null) {
			msg.put("custom_list", vector);
		}

		UtilControlView.showView(ctx, -1, ConstantView.MoreMainView, msg);
		return 0;
	}

	/**
	 * 进入反馈界面
	 * 
	 * @return 0无错误 -11未登录
	 */
	public int UserFeedback(Context ctx) {
		// Same login gate as EnterPlatform: -11 and no view when nobody is logged in.
		if (!isLogined()) {
			return -11;
		}

		NDAppFeedbackView.showNDAppFeedbackViewSDK(ctx);
		return 0;
	}

	/**
	 * 获取头像
	 * 
	 * @param uin
	 * @param checksum
	 *            如果为"ffffffffffffffffffffffffffffffff"，那么将返回默认的头像图片 <br>
	 * @param imgType
	 *            1及以下表示小图标<br>
	 *            2表示大图标 <br>
	 * @param ctx
	 * @param callback
	 * @return 是否成功发起获取
	 */
	public boolean getPortrait(String uin, final String checksum, int imgType,
			Context ctx, CallbackListener<Icon> callback) {
		// The no-icon checksum is answered at once from bundled drawables without a request;
		// imgType 1 or lower picks the small portrait, and anything higher picks the big one.
		if (ND2IconManager.NO_ICON_CHECKSUM.equals(checksum)) {
			if (callback != null) {
				Icon icon = new Icon();
				// The Icon is marked cached and carries the requested uin, checksum and size, so
				// callers can handle it like a downloaded icon.
				icon.setCached(true);
				icon.setCheckSum(checksum);
				icon.setDimension(imgType);
				icon.setId(uin);
				Drawable drawable;
				if (imgType <= 1) {
					drawable = ctx.getResources().getDrawable(
							R.drawable.nd_default_portrait);
				} else {
					drawable = ctx.getResources().getDrawable(
							R.drawable.nd_default_portrait_big);
				}
				Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
				icon.setImg(bm);
				callback.callback(0, icon);
			}
			// Returns true even when callback is null, since nothing needed to be requested.
			return true;
		} else {
			return CommplatformSdk.getInstance().getPortrait(uin, checksum,
					imgType, ctx, callback);
		}
	}

	/**
	 * 获取头像的本地文件路径
	 * @param uin
	 * @param imgType 头像尺寸
	 * @param checksum
	 * @param ctx 
	 * @param callback 获取不到结果时回调-2004
	 * @return 返回true表示调用获取接口成功
	 */
	public boolean getPortraitPath(String uin, int imgType,String checksum,
			final Context ctx, final CallbackListener<String> callback) {
		// Without mounted storage the callback gets -2004 right away and the method still returns
		// true, because the final return is reached.
		if (!isStorageAvailable()) {
			// 没有sd卡
			callback.callback(-2004, null);
		} else if (uin == null || uin.trim().equals("")
				|| (checksum != null && checksum.equals(ND2IconManager.NO_ICON_CHECKSUM))) {
			// 使用默认头像
			String filePathName = copyDefaultPortrait(ctx, imgType);
			if (filePathName == null) {
				callback.callback(-2004, null);
			} else {
				callback.callback(0, filePathName);
			}
		} else {

			final int type = imgType;
			CallbackListener<Icon> internalCallback = new CallbackListener<Icon>() {
				@Override
				public void callback(int responseCode, Icon t) {
					// A destroyed callback gets nothing, so a closed screen is not updated after
					// the request returns.
					if (!callback.isDestroy()) {
						if (responseCode != 0) {
							callback.callback(-2004, null);
						} else {
							String checksum = t.getCheckSum();
							// A reply without a bitmap is usable only when its checksum marks the
							// default portrait; any other checksum reports -2004.
							if (t.getImg() == null) {
								if (checksum != null
										&& checksum.equals(ND2IconManager.NO_ICON_CHECKSUM)) {
									// 默认头像
									String filePathName = copyDefaultPortrait(ctx, type);
									if (filePathName == null) {
										callback.callback(-2004, null);
									} else {
										callback.callback(0, filePathName);
									}
								} else {
									callback.callback(-2004, null);
								}
							} else {
								// The path is built from the id, size and checksum in the returned
								// Icon rather than the arguments; a null checksum becomes "", so
								// uin "42" with size 1 looks for the file "42_1_".
								String uin = t.getId();
								int type = t.getDimension();
								if(null == checksum){
									checksum = "";
								}
								String filePathName = getStoragePortraitPath(uin, type,checksum);
								// getStoragePortraitPath returns null when that file is missing or
								// empty, which is reported as -2004.
								if (filePathName == null) {
									callback.callback(-2004, null);
								} else {
									callback.callback(0, filePathName);
								}
							}
						}
					}
				}
			};
			// Only this branch returns getPortrait's result; every other branch falls through to
			// return true.
			boolean result = getInstance().getPortrait(uin, checksum, imgType, ctx,
					internalCallback);
			return result;

		}
		return true;
	}
	/**
	 * 用户头像下载方法
	 * @param uin
	 * @param checksum
	 * @param ctx
	 * @param callback
	 */
	public void DownAvater(String uin,final String checksum,Context ctx, final CallbackListener<Icon> callback){
		CallbackListener<Icon> tmpcallback = new CallbackListener<Icon>(){
			@Override
			public void callback(int responseCode, Icon t) {
				// Only a success with an Icon is passed on; failures are dropped and the caller's
				// callback is never called.
				if(responseCode == 0 && t != null){
					callback.callback(responseCode, t);
				}
			}
		};
		CommplatformSdk.getInstance().
				DownloadAvater(uin, checksum, ctx, tmpcallback);

	}

	/**
	 * 获取已登录用户信息
	 * 
	 * @return 为null表示未登录
	 */
	public MyUserInfo getMyInfo() {
		// Returns null instead of stale data when the SDK reports no login.
		if (isLogined()) {
			return CommplatformSdk.getInstance().getMyInfo();
		}
		return null;
	}
	/**
 	 * 获取用户头像列表信息
 	 * @param ctx
 	 * @param type
 	 * @param callback
 	 * @return -11 未登录 <br>
 	 * 0 请求已发出
     */
	
	public int getAvatarList(final Context ctx, int type,
            final CallbackListener<HashMap<String, String>> callback){
		
		if(!isLogined()){
			return -11;
		}
		
		CallbackListener<String> tmpcallback = new CallbackListener<String>(){
			@Override
			public void callback(int responseCode, String t) {
				// A success with a null body returns without calling the callback; a failure code
				// reports -1.
				if (responseCode == 0 ){
					if(t != null){

						HashMap<String, String> map = new HashMap<String, String>();
						try {
							JSONTokener jsonParser = new JSONTokener(t);
							// Each key of the PhotoUrlList object maps to its string value; for
							// example, {"PhotoUrlList":{"3":"u3"}} gives the map {3=u3}.
							JSONObject root = (JSONObject) jsonParser.nextValue(); 
							JSONObject list = root.getJSONObject("PhotoUrlList");
							JSONArray array = list.names();
							int nCount = array.length();
							for (int index = 0; index < nCount; ++index){
								String key = array.getString(index);
								String value = list.getString(key);
								map.put(key, value);

							}

							if (callback != null) {
								callback.callback(0, map);
							}
						} catch (JSONException e) {
							// Malformed JSON, or a missing PhotoUrlList, reports -1 with a null
							// map.
							e.printStackTrace();
							if (callback != null) {
								callback.callback(-1, null);
							}
						}
					}
					return;
				}else if (callback != null) {
					callback.callback(-1, null);
				}
			}
		};
		CommplatformSdk.getInstance().
				getAvatarList(ctx,type, tmpcallback);
		return 0;
	}
	
	/**
	 * 
	 * 获取用户的头像地址值
	 * @param ctx
	 * @param type
	 * @return
	 */
	
	public int getAvatar(final Context ctx, int type,
            final CallbackListener<String> callback){
		
		if(!isLogined()){
			return -11;
		}
		
		// The URL comes from the user info loaded through ND2UITitleUserInfo; a success with a
		// null user calls nothing, and a failure reports -1.
		CallbackListener<UserInfo> tmpcallback = new CallbackListener<UserInfo>(){
			@Override
			public void callback(int responseCode, UserInfo t) {
				if (responseCode == 0 ){
					if(t != null){

						String url = t.getHeaderImageUrl();
						if (callback != null) {
							callback.callback(0, url);
						}
					}
					return;
				}else {
					if (callback != null) {
						callback.callback(-1, null);
					}
				}
				
			}
		};
		
		ND2UITitleUserInfo.getInstance().initUserInfo(tmpcallback,ctx);
		
		return 0;
	
	}
	
	/**
 	 * 根据用户的headid,设置为用户的头像
 	 * @param HeadId
 	 * @param ctx
 	 * @param callback
	 * @return 
	 * -11 未登录 <br>
	 * 0 请求已发出
	 */
	
	public int SetAvatar(int HeadId,final Context ctx,
            final CallbackListener<String> callback){
		
		if(!isLogined()){
			return -11;
		}
		
		CallbackListener<Object> tmpcallback = new CallbackListener<Object>(){
			@Override
			public void callback(int responseCode, Object t) {
				if (responseCode == 0 ){
					// The callback is only called on success with a non-null result, then with 0
					// and null; a failure reports -1.
					if(t != null){

						if (callback != null) {
							callback.callback(0, null);
						}
					}
					return;
				}else {
					if (callback != null) {
						callback.callback(-1, null);
					}
				}
				
			}
		};
		CommplatformSdk.getInstance().
				setAvatar(HeadId,ctx, tmpcallback);
		return 0;
	}
	/**
	 * 获取已登录用户详细信息
	 * 
	 * @return -11 未登录<br>
	 *         0 请求已发出
	 */
	public int getMyInfoDetail(final Context ctx,
			final CallbackListener<MyUserInfoDetail> callback) {
		if (!isLogined()) {
			return -11;
		}
		
		final CallbackListener<MyUserInfoDetail> callbackTemp = callback;
		// Every response, failures included, is wrapped in a new MyUserInfoDetail, so the callback
		// receives a non-null object whose user info may be null.
		CallbackListener<UserInfo> callbackWraper = new CallbackListener<UserInfo>(){

			@Override
			public void callback(int responseCode, UserInfo t) {
				if (callbackTemp != null) {
					MyUserInfoDetail userInfo = new MyUserInfoDetail();
					userInfo.setUserInfo(t);
					callbackTemp.callback(responseCode, userInfo);
				}
				
			}
			
		}; 
		// The flags are ORed so one request returns base info, points and emotion together for the
		// logged-in uin.
		CommplatformSdk
				.getInstance().
				getUserInfo( getLoginUin(), CommplatformSdk.USER_BASE_INFO | CommplatformSdk.USER_POINT | CommplatformSdk.USER_EMOTION,
										ctx, callbackWraper);
		return 0;
	}

	/**
	 * 获取默认图片
	 * 
	 * @param type
	 *            1 默认头像背景 <br>
	 *            2 默认应用图标 <br>
	 * @param ctx
	 * @return 其他type返回null
	 */
	public Bitmap getDefaultPhoto(int type, Context ctx) {
		Bitmap bitmap = null;
		// Any type other than the head or app constant returns null.
		if (Commplatform.DEFAULT_ICON_TYPE_HEAD == type) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.nd_head_bg);
		} else if (Commplatform.DEFAULT_ICON_TYPE_APP == type) {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(),
					R.drawable.nd_app_icon_default);
		}
		return bitmap;
	}

	/**
	 * 充值界面
	 * 
	 * @param flag
	 * @param content
	 * @return 0表示启动容器成功<br>
	 *         <i>-11</i> 表示还未登录
	 */
	public int EnterRecharge(int flag, String content, Context ctx) {
		if (!isLogined()) {
			return -11;
		}

		// The recharge message is queued before the view opens, so the view can find it when it
		// starts.
		ContentMessage msg = new ContentMessage(ConstantMessageId.PayForRecharge);
		UtilControlView.putMessage(msg);
		NDMoreBeanRechargeView.showNDMoreBeanRechargeViewFromSDK(ctx);

		return 0;
	}

	/**
	 * 游戏币充值界面
	 * 
	 * @param cooOrderSerial
	 *            订单流水号
	 * @param needPayCoins
	 *            用户需要购买的游戏币数量，小于0时按0处理
	 * @param ctx
	 * @return 0 成功，-11 未登录，-5 参数错误
	 */
	public int UniPayForCoin(String cooOrderSerial, int needPayCoins,
			String payDescription, Context ctx) {

		if (!isLogined()) {
			return -11;
		}

		// Login is checked first, so a caller that is not logged in gets -11 even if the serial is
		// also empty.
		if (TextUtils.isEmpty(cooOrderSerial) || ctx == null) {
			return -5;
		}
		// A negative coin count is clamped to 0; for example, -5 is passed on as 0.
		if (needPayCoins < 0) {
			needPayCoins = 0;
		}

		NDMoreCustomVirtualRechargeView.showNDMoreCustomVirtualRechargeViewFromSDK(
				cooOrderSerial, needPayCoins, payDescription, ctx);
		return 0;
	}

	/**
	 * 标准接口，设定支持的屏幕方向。
	 * 
	 * @param orientation
	 *            支持0、1、2，其他值将设为2
	 */
	public void SetScreenOrientation(int orientation) {
		// Unknown values fall back to AUTO; for example, 7 is stored as SCREEN_ORIENTATION_AUTO.
		switch (orientation) {
		case Commplatform.SCREEN_ORIENTATION_PORTRAIT:
		case Commplatform.SCREEN_ORIENTATION_LANDSCAPE:
		case Commplatform.SCREEN_ORIENTATION_AUTO:
			break;
		default:
			orientation = Commplatform.SCREEN_ORIENTATION_AUTO;
			break;
		}
		ND2UIConstant.screen_setting_orientation = orientation;
	}

	/**
	 * 当前帐号是否设置了自动登录
	 */
	public boolean isAutoLogin(Context ctx) {
		LoginConfig loginCfg = CommplatformSdk.getInstance().getLastLoginCfg(ctx);
		// A missing stored config counts as no auto login.
		return loginCfg != null ? loginCfg.isAutoLogin() : false;
	}

	/**
	 * 支付状态检测，返回一个boolean值
	 * @param orderSerial
	 * @param ctx
	 * @param callback
	 */
	public void CheckPaySuccess(final String orderSerial,
			final Context ctx, final CallbackListener<Boolean> callback) {

		CallbackListener<Integer> callback0 = new CallbackListener<Integer>() {

			@Override
			public void callback(int responseCode, Integer t) {
				if (responseCode == 0) {
					int resultCode = t;

					// Status codes 3, 11 and 21 count as paid; every other status, and any failed
					// query, gives false along with the response code.
					switch (resultCode) {
					case 3:
					case 11:
					case 21:
						callback.callback(responseCode, true);
						break;
					default:
						callback.callback(responseCode, false);
						break;
					}
				} else {
					callback.callback(responseCode, false);
				}
			}

		};
		CommplatformSdk
				.getInstance().
				checkPayResult(orderSerial, ctx, callback0);
	}

	/**
	 * 查询指定流水号的支付结果
	 * @param orderSerial
	 * @param ctx
	 * @param callback
	 */
	public void SearchPayResultInfo(final String orderSerial,
			final Context ctx, final CallbackListener<PayResultInfo> callback) {

		CallbackListener<NdOrderStatusInfo> callback0 = new CallbackListener<NdOrderStatusInfo>() {

			@Override
			public void callback(int responseCode, NdOrderStatusInfo t) {
				// The result always carries the requested serial, so even a failed query tells the
				// caller which order it was about.
				PayResultInfo ndPayResultInfo = new PayResultInfo();
				ndPayResultInfo.setOrderSerial(orderSerial);

				if (responseCode == 0
						&& t != null) {
					ndPayResultInfo.setGoodsCount(t.getGoodsCount());
					ndPayResultInfo.setGoodsId(t.getGoodsId());
					ndPayResultInfo.setGoodsName(t.getGoodsName());
					ndPayResultInfo.setPayDescription(t.getPayDescription());
					ndPayResultInfo.setOrderStatus(t.getOrderStatus());

					int resultCode = t.getOrderStatus();

					// As in CheckPaySuccess, only 3, 11 and 21 set success; statuses 1, 2 and all
					// others pass the order details with success false.
					switch (resultCode) {
					case 3:
					case 11:
					case 21:
						ndPayResultInfo.setSuccess(true);
						callback.callback(responseCode, ndPayResultInfo);
						break;
					case 1:
						ndPayResultInfo.setSuccess(false);
						callback.callback(responseCode, ndPayResultInfo);
						break;
					case 2:
						ndPayResultInfo.setSuccess(false);
						callback.callback(responseCode, ndPayResultInfo);
						break;
					default:
						ndPayResultInfo.setSuccess(false);
						callback.callback(responseCode, ndPayResultInfo);
						break;
					}

				} else {
					// 查询失败
					ndPayResultInfo.setSuccess(false);
					callback.callback(responseCode, ndPayResultInfo);
				}
			}

		};
		CommplatformSdk
				.getInstance().
				searchPayResultInfo(orderSerial, ctx, callback0);

	}

	/**
	 * 分享到第三方平台
	 * 
	 * @param ctx
	 *            上下文
	 * @param content
	 *            分享的内容
	 * @param mPhoto
	 */
	public void ShareToThirdPlatform(final Context ctx, String content,
			Bitmap mPhoto) {

		byte[] photo = null;
		if (mPhoto != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The bitmap is encoded as PNG, whose quality argument has no effect, and the bytes
			// are sent along with the share request.
			mPhoto.compress(Bitmap.CompressFormat.PNG, 100, baos);
			photo = baos.toByteArray();
		}
		CommplatformSdk.getInstance().shareMsgeToThirdPlatform(content,
				String.valueOf(CommplatformSdk.Account_Type_SinaMicroBlog), photo, ctx,
				new CallbackListener<Object>() {
					@Override
					public void callback(int responseCode, Object t) {
						// The share outcome is only shown as a response toast; the caller gets no
						// result.
						HttpToast.showResponseToast(this, ctx, responseCode);
					}
				});
	}

	/**
	 * 获得当前余额
	 * @param ctx
	 * @param callback
	 */
	public void getVirtualBalance(Context ctx,
			final CallbackListener<Double> callback) {

		CallbackListener<VirtualCurrencyBalance> listener = new CallbackListener<VirtualCurrencyBalance>() {

			@Override
			public void callback(int responseCode, VirtualCurrencyBalance t) {
				if (responseCode == 0
						&& t != null) {
					// Only a CUSTOM currency gives a balance; any other currency type reports
					// -24001 with null.
					if (t.getCurrency().getType() == VirtualCurrency.VirtualCurrencyType.CUSTOM) {
						callback.callback(responseCode, t.getBalance());
					} else {
						callback.callback(-24001, null);
					}
				} else {
					callback.callback(responseCode, null);
				}
			}

		};
		CommplatformSdk
				.getInstance().
				get91BeanBalance(ctx, listener);
	}

	/**
	 * 设定SDK是否为调试模式 <br>
	 * 
	 * @param nFlag
	 */
	public void setDebugMode(int nFlag) {
		CommplatformSdk.getInstance().setDebugMode(nFlag);
	}

	/**
	 * 获取虚拟商品的分类列表
	 * @param appId
	 * @param ctx
	 * @param callback
	 */
	public void getVirtualGoodsCategoryList(final int appId, Context ctx,
			final CallbackListener<List<CateInfo>> callback) {
		CommplatformSdk
				.getInstance().
				getProductInfoTypeList(appId, ctx, callback);

	}

	/**
	 * 获取用户商品列表
	 * @param appId
	 * @param pagination
	 * @param ctx
	 * @param callback
	 */
	public void getPurchasedProductList(int appId, Pagination pagination,
			Context ctx, CallbackListener<PageList<PurchasedProductInfo>> callback) {
		CommplatformSdk
				.getInstance().
				getPurchasedProductList(appId, pagination, ctx, callback);
	}

	/**
	 * 使用指定商品
	 * @param appId
	 * @param productId
	 * @param useCnt
	 * @param ext
	 * @param ctx
	 * @param callback
	 */
	public void UsePurchaseProduct(int appId, String productId, int useCnt,
			String ext, final Context ctx,
			final CallbackListener<ProductUseResult> callback) {
		CommplatformSdk
				.getInstance().
				usePurchaseProduct(appId, productId, useCnt, ext, ctx, callback);

	}

	/**
	 * 获取虚拟商品的图标
	 * @param productId
	 * @param checksum
	 * @param size
	 * @param callback
	 * @return
	 */
	public boolean getVirtualGoodsIcon(final String productId,final String checksum,
			final int size, Context ctx,
			final CallbackListener<Icon> callback) {
		return CommplatformSdk
				.getInstance().
				getVirtualGoodsIcon(productId, checksum, size, ctx,
						callback);
	}

	/**
	 * 获得用户商品状态
	 * @param appId
	 * @param productId
	 * @param ctx
	 * @param callback
	 */
	public void getOwnProductStatus(int appId, String productId, Context ctx,
			CallbackListener<ProductOwnershipInfo> callback) {
		CommplatformSdk
				.getInstance().
				getOwnProductStatus(appId, productId, ctx, callback);
	}

	/**
	 * 虚拟商品购买
	 * @param viewId
	 * @param product
	 * @param count
	 * @param ctx
	 * @param callback
	 */
	public void virtualStorePay(final int viewId, final BaseProductInfo product,
			final int count, final Context ctx,
			final CallbackListener<VirtualPayResult> callback) {

		CallbackListener<VirtualCurrencyBalance> callbackListener = new CallbackListener<VirtualCurrencyBalance>() {
			@Override
			public void callback(int responseCode, VirtualCurrencyBalance t) {
				// A destroyed callback stops the flow before any title info is written.
				if (callback != null && callback.isDestroy()) {
					return;
				}
				if (responseCode == 0
						&& t != null) {
					ND2UITitleUserInfo info = ND2UITitleUserInfo.getInstance();
					// The balance and password flag are stored in title info because the 91 branch
					// later reads the balance from there for its check.
					info.setNeedCheckPsw(CommplatformSdk.getInstance()
							.isVerifyPayPassword());
					info.setVirtualCurrency(t);
					// A CUSTOM currency pays directly from the balance; any other type goes
					// through the order-request flow.
					if (t.getCurrency().getType() == VirtualCurrency.VirtualCurrencyType.CUSTOM) {
						virtualStorePayByVirtual(viewId, product, count, ctx,
								callback);
					} else {
						virtualStorePayBy91(viewId, product, count, ctx,
								callback);
					}
				} else {
					// With response true, showResponseToast gets the SDK response code in the
					// stringId slot, while the callback receives -24001.
					callbackAndToast(
							ctx,
							callback,
							-24001,
							null, responseCode, true);
				}
			}

		};

		CommplatformSdk
				.getInstance().
				get91BeanBalance(ctx, callbackListener);
	}

	private void virtualStorePayByVirtual(final int viewId,
			final BaseProductInfo product, final int count, final Context ctx,
			final CallbackListener<VirtualPayResult> callback) {
		CallbackListener<VirtualPayResult> listener = new CallbackListener<VirtualPayResult>() {

			@Override
			public void callback(int responseCode, final VirtualPayResult t) {
				// Only error code 0 counts as paid; the success tip is shown and the result goes
				// to the caller.
				if (responseCode == 0
						&& t != null
						&& t.getErrorCode() == 0) {
					callbackAndToast(ctx, callback, responseCode, t,
							R.string.nd_pay_success, false);
				} else {
					if (callback != null && callback.isDestroy()) {
						return;
					}
					// 余额不足
					if (responseCode == 0
							&& t != null
							&& t.getErrorCode() == 11) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ctx);
						builder.setMessage(R.string.nd_balance_not_enough_recharge);
						builder.setPositiveButton(R.string.nd_yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The caller's callback is stored so the recharge flow can
										// finish the purchase, and -24003 is recorded as the
										// pending payment result.
										NDProcessResult.setVirtualPayCallback(callback);
										NDProcessResult.setResult(2, -24003);
										// A non-negative viewId means the request came from an
										// open control-center view: the workflow starts from that
										// view, and the pay-after-recharge extra is cleared before
										// the recharge view replaces it.
										if (viewId >= 0) {
											InternalPayProcess
													.startInternalPayWorkflowFromOrg(
															viewId, null);
											if (UtilControlView.getIntent() != null) {
												UtilControlView
														.getIntent()
														.removeExtra(
																"SNSBalanceNoEnoughView_payAfterRecharge");
											}
											UtilControlView.showView(ConstantView.MoreVirtualRechargeView, null);
										} else {
											UtilControlView.showView(ctx, -1, ConstantView.MoreVirtualRechargeView, null);
										}

									}
								});
						builder.setNegativeButton(R.string.nd_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Declining, like cancelling below, reports -18004 with
										// the original result and shows no toast.
										callbackAndToast(
												ctx,
												callback,
												-18004,
												t, 0, false);
									}
								});
						// 监听返回键
						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								callbackAndToast(
										ctx,
										callback,
										-18004,
										t, 0, false);
							}

						});
						AlertDialog dlg = builder.show();
						dlg.setCanceledOnTouchOutside(false);
					} else if (t != null && !TextUtils.isEmpty(t.getErrDesc())) {
						HttpToast.showToast(ctx, t.getErrDesc());
						callbackAndToast(
								ctx,
								callback,
								-18003,
								t, 0, false);
					} else {
						callbackAndToast(
								ctx,
								callback,
								-18003,
								t, R.string.nd_pay_failure_tips, false);
					}
				}
			}
		};
		// Sends the purchase using the product's id and description; the outcome is handled by the
		// listener above.
		CommplatformSdk
				.getInstance().
				purchaseProduct(product.getProductId(), count,
						product.getDesc(), ctx, listener);
	}

	private void virtualStorePayBy91(int viewId, BaseProductInfo product,
			int count, Context ctx,
			CallbackListener<VirtualPayResult> callback) {
		// Forwards unchanged to doVirtualStorePayBy91.
		doVirtualStorePayBy91(viewId, product, count, ctx, callback);
	}

	private void doVirtualStorePayBy91(final int viewId,
			final BaseProductInfo product, final int count, final Context ctx,
			final CallbackListener<VirtualPayResult> callback) {
		// Works in three steps: fetch product info, request an order serial, then open the confirm
		// or recharge view with a BuyInfo built from both replies.
		CallbackListener<ProductInfo> listener = new CallbackListener<ProductInfo>() {
			@Override
			public void callback(int responseCode, final ProductInfo info) {
				if (callback != null && callback.isDestroy()) {
					return;
				}

				if (responseCode == 0
						&& info != null) {

					CallbackListener<ReqPurchaseResultInfo> listener2 = new CallbackListener<ReqPurchaseResultInfo>() {
						@Override
						public void callback(int responseCode,
								ReqPurchaseResultInfo t) {
							if (responseCode == 0
									&& t != null && t.getErrCode() == 0
									&& t.isCanBuy()) {
								// Name, description and both prices come from the fetched product
								// info; only the id comes from the product passed in.
								BuyInfo buyInfo = new BuyInfo();
								buyInfo.setCount(count);
								buyInfo.setDesription(info.getDesc());
								buyInfo.setProductId(product.getProductId());
								buyInfo.setProductName(info.getProductName());
								buyInfo.setProductOrginalPrice(info
										.getOrignPrice());
								buyInfo.setProductPrice(info.getSalePrice());
								buyInfo.setSerial(t.getOrderSerial());

								// 余额足够时直接支付，否则进入余额不足页面
								boolean enouth = buyInfo.getProductPrice() * count
										<= ND2UITitleUserInfo.getInstance()
												.getVirtualCurrency()
												.getBalance();
								int view;
								if (enouth) {
									view = 1302;
								} else {
									InternalPayProcess.recordInternalPayWorkflowResult(-3);
									view = 1114;
								}
								// The callback and the -18004 result are stored before either view
								// opens, so the payment view can report back.
								NDProcessResult.setVirtualPayCallback(callback);
								NDProcessResult.setResult(2, -18004);
								if (viewId >= 0) {
									InternalPayProcess
											.startInternalPayWorkflowFromOrg(
													viewId, buyInfo);
									UtilControlView.showView(view, null);
								} else {
									// Outside an open control center a new activity is started,
									// and it always carries the pay-after-recharge extra.
									final Intent intent = new Intent(
											ctx.getApplicationContext(),
											SNSControlCenterActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("productInfo", buyInfo);
									intent.putExtra(
											"nd_cooOrderSerial",
											buyInfo.getSerial());
									intent.putExtra(
											"SNSBalanceNoEnoughView_payAfterRecharge",
											true);
									UtilControlView.showView(ctx, intent, -1,
											view);
								}

							} else {
								// A refused or failed order request shows the server's message if
								// there is one, otherwise the request-serial tip, and reports
								// -24002 with no result.
								if (t != null && !TextUtils.isEmpty(t
											.getErrDesc())) {
											HttpToast.showToast(ctx, t
											.getErrDesc());
									callbackAndToast(ctx,callback,-24002,null,0,false);
								} else {
									callbackAndToast(
											ctx,
											callback,
											-24002,
											null,
											R.string.nd_request_serial_fail,
											false);
								}
							}
						}
					};

					CommplatformSdk
							.getInstance()
							.
							reqPurchaseProduct(
									CommplatformSdk.getInstance().getAppId(),
									product.getProductId(), count, null, ctx,
									listener2);
				} else {
					// A failed product-info lookup also reports -24002 with the request-serial
					// tip.
					callbackAndToast(
							ctx,
							callback,
							-24002,
							null, R.string.nd_request_serial_fail, false);
				}
			}

		};
		CommplatformSdk
				.getInstance().
				getProductInfo(ctx, product.getProductId(), listener);

	}

	/**
	 * 商品列表查询
	 * 
	 * @param appId
	 * @param cateId
	 * @param orderType
	 * @param deviceClass
	 * @param pagination
	 * @param ctx
	 * @param callback
	 */
	public void getProductInfoList(int appId, String cateId, int orderType,
			int deviceClass, Pagination pagination, Context ctx,
			CallbackListener<PageList<ProductInfo>> callback) {
		CommplatformSdk
				.getInstance().
				getProductInfoList(appId, cateId, orderType, deviceClass,
						pagination, ctx, callback);
	}

	/**
	 * 获取指定应用的推广信息
	 * 
	 * @param appId
	 * @param ctx
	 */
	public void getAppPromotionInfo(int appId, Context ctx,
			CallbackListener<String> callback) {
		CommplatformSdk
				.getInstance().
				getAppPromotionInfo(appId, ctx, callback);

	}

	/**
	 * 初始化SDK需要的各种参数
	 * 
	 * @param ctx
	 */
	private void initialize(Context ctx) {
		// Address settings are loaded before the debug-file check, so the file below can only
		// override values set here.
		AddressActUtil.getInstance();
		AddressActUtil.initAddress(ctx);

		// 使用外部地址
		if (ConstantParam.isExternalNet) {
			return;
		}

		String sdCardRootPath = "/sdcard";
		if ((Environment.getExternalStorageState())
				.equals(Environment.MEDIA_MOUNTED)) {
			sdCardRootPath = Environment.getExternalStorageDirectory()
					.getPath();
			// An empty storage path falls back to "/sdcard".
			if (sdCardRootPath == null || sdCardRootPath.equals("")) {
				sdCardRootPath = "/sdcard";
			}
		} else {
			// Without mounted storage the override file is skipped.
			return;
		}

		// SD卡上存在debugUrl.xml时，使用其中的内网地址
		StringBuilder builder = new StringBuilder(sdCardRootPath);
		builder.append(File.separator).append("debugUrl.xml");
		File file = new File(builder.toString());
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
				parser.setInput(in, "UTF-8"); // 设置输入流 并指明编码方式

				int eventType = parser.getEventType();
				// The parser walks every event; only the four known tags replace their URLs,
				// through nextText, and unknown tags are ignored.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (parser.getName().equalsIgnoreCase("ActAppCenterUrl")) {
							ND2UIConstant.appCenterUrl = parser.nextText();
						} else if (parser.getName().equalsIgnoreCase(
								"ActBBSUrl")) {
							ND2UIConstant.BBSUrl = parser.nextText();
						} else if (parser.getName().equalsIgnoreCase(
								"ActSecretSetUrl")) {
							ND2UIConstant.secretSetUrl = parser.nextText();
						} else if (parser.getName().equalsIgnoreCase(
								"ActSecretFindUrl")) {
							ND2UIConstant.secretFindUrl = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = parser.next();
				}

				// The inner-network flag is set only after the whole file parses; a parse or read
				// error is printed and leaves the flag unchanged.
				AddressActUtil.getInstance();
				AddressActUtil.setInnerNet(true);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取虚拟商品商城界面
	 * 
	 * @param appId
	 * @param cateId
	 * @param feeType
	 * @param packageId
	 * @param ctx
	 */
	public void EnterVirtualGoodsShop(int appId, String cateId, int feeType,int packageId,
			Context ctx) {
		NdGoodsListView.showGoodsListViewFromSdk(ctx, appId,
				cateId, feeType,packageId);

	}

	/**
	 * 判断是否有SD卡
	 * 
	 * @return
	 */
	public static boolean isStorageAvailable() {
		// Storage counts as available only in the MEDIA_MOUNTED state; read-only media does not
		// qualify.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 判断该头像缓存文件是否存在，而且文件是有效可用的。
	 * 
	 * @param path
	 * @return
	 */
	private static boolean isPortraitFileExist(String path) {
		if (isStorageAvailable()) {
			File f = new File(path);
			// A zero-length file counts as missing, so an interrupted write is not returned as a
			// cached portrait.
			if (f.exists() && f.isFile() && f.length() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 缓存文件的命名方式：用户唯一标识_尺寸_checksum
	 * 
	 * @param uin
	 * @param size
	 * @return
	 */
	private static String getPortraitFileName(String uin, int size,
			String checksum) {
		StringBuilder builder = new StringBuilder();
		// For example, uin "123", size 2 and checksum "abc" give "123_2_abc".
		builder.append(uin).append("_").append(size).append("_").append(checksum);
		return builder.toString();
	}

	/**
	 * 得到头像缓存的绝对路径，文件不存在时返回null。
	 * 
	 * @param uin
	 * @param size
	 * @param checksum 外部传入
	 * @return
	 */
	public static String getStoragePortraitPath(String uin, int size, String checksum) {
		// Returns the path only when a non-empty file is there; otherwise it returns null.
		String pathName = getPortraitPath(uin, size, checksum);
		if (isPortraitFileExist(pathName)) {
			return pathName;
		}
		return null;
	}

	/**
	 * 得到头像缓存的绝对路径，不检查该路径上是否有文件存在。
	 * 
	 * @param uin
	 * @param dimension
	 * @return
	 */
	private static String getPortraitPath(String uin, int dimension,
			String checksum) {
		return getPortraitPath(getPortraitFileName(uin, dimension, checksum));
	}

	/**
	 * 得到头像缓存的绝对路径，不检查该路径上是否有文件存在。
	 * 
	 * @param fileName
	 * @return
	 */
	private static String getPortraitPath(String fileName) {
		StringBuilder builder = new StringBuilder(100);
		String rootPath = null;
		try {
			// The result is storage-root/ndcommplatform/icon/portrait/fileName; for example, with
			// root "/sdcard", the name "123_2_abc" becomes
			// "/sdcard/ndcommplatform/icon/portrait/123_2_abc".
			rootPath = Environment.getExternalStorageDirectory().getPath();
			if (rootPath == null || rootPath.equals("")) {
				rootPath = "/sdcard";
			}
		} catch (Exception e) {
		}
		builder.append(rootPath).append(File.separator)
				.append("ndcommplatform/icon/portrait").append(File.separator)
				.append(fileName);
		return builder.toString();
	}

	/**
	 * 系统默认头像的checksum：ffffffffffffffffffffffffffffffff，uin为eeeeeeee。 <br>
	 * 因此对应本地化头像文件名：eeeeeeee_1_ffffffffffffffffffffffffffffffff 或
	 * eeeeeeee_2_ffffffffffffffffffffffffffffffff
	 */
	private static String getDefaultSmallPortraitName() {
		// Follows the same uin_size_checksum pattern as getPortraitFileName, so the default files
		// sit beside the downloaded ones.
		return "eeeeeeee_1_ffffffffffffffffffffffffffffffff";
	}

	private static String getDefaultBigPortraitName() {
		return "eeeeeeee_2_ffffffffffffffffffffffffffffffff";
	}

	/**
	 * 将默认头像图片保存到本地缓存目录。
	 * 
	 * @param ctx
	 * @param type
	 * @return 文件路径，保存失败时返回null<br>
	 * 
	 */
	public static String copyDefaultPortrait(Context ctx, int type) {
		String fileName;
		// Type 1 or lower uses the small file, and anything higher the big one, matching
		// getPortrait's choice of drawable.
		if (type <= 1) {
			fileName = getDefaultSmallPortraitName();
		} else {
			fileName = getDefaultBigPortraitName();
		}
		String filePathName = getPortraitPath(fileName);
		File file = new File(filePathName);
		// An existing non-empty file is reused, so the bitmap is decoded and written only once.
		if (file.exists() && file.isFile() && file.length() > 0) {
			return filePathName;
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// inScaled false decodes the drawable at its stored pixel size instead of scaling it
			// to the screen density.
			opts.inScaled = false;
			Bitmap bm;
			if (type <= 1) {
				bm = BitmapFactory.decodeResource(ctx.getResources(),
						R.drawable.nd_default_portrait, opts);
			} else {
				bm = BitmapFactory.decodeResource(ctx.getResources(),
						R.drawable.nd_default_portrait_big, opts);
			}
			if (copyPortrait2Storage(filePathName, bm)) {
				return filePathName;
			} else {
				// 拷贝失败
				return null;
			}
		}
	}

	/**
	 * 内部保存文件方法。 filePathName为文件的完整路径。
	 * 
	 * @param filePathName
	 * @param bitmap
	 * @return
	 */
	private static boolean copyPortrait2Storage(String filePathName,
			Bitmap bitmap) {
		// A missing path or bitmap, or unmounted storage, returns false before any file is
		// touched.
		if (filePathName == null || filePathName.length() == 0 || bitmap == null) {
			return false;
		}
		if (    !isStorageAvailable() ) {
			return false;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The PNG is encoded in memory first, and any old file is deleted before the new one
			// is written.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			File file = new File(filePathName);
			if (file.exists()) {
				file.delete();
			}
			// Parent directories are not created here; if they are missing, createNewFile throws
			// and the method returns false.
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(baos.toByteArray());
			} finally {
				fos.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 提示并回调
	 * 
	 * @param ctx
	 * @param listener
	 *            回调
	 * @param responseCode
	 *            错误码
	 * @param t
	 *            调用返回结果
	 * @param stringId
	 *            大于0时提示的内容
	 * @param response
	 *            为true时stringId按返回码提示
	 */
	private static void callbackAndToast(final Context ctx,
			final CallbackListener<VirtualPayResult> listener,
			int responseCode, VirtualPayResult t, int stringId,
			boolean response) {

		// A positive stringId gives one toast: with response true it is treated as a response code
		// for showResponseToast, otherwise as a string resource.
		if (stringId > 0) {
			if (response) {
				HttpToast.showResponseToast(listener, ctx, stringId);
			} else {
				HttpToast.showToast(ctx, stringId);
			}
		}

		if (listener != null) {
			// A destroyed listener is skipped, so results are not delivered to a screen that has
			// closed.
			if (!listener.isDestroy()) {
				listener.callback(responseCode, t);
			}
		}
	}

	/**
	 * 发送渠道信息
	 */
	public void sendChannel(Context ctx, CallbackListener callback) {
		CommplatformSdk
				.getInstance().
				sendChannel(ctx, callback);

	}

	/**
	 * 设置界面
	 * 
	 * @param aItemList
	 *            显示的配置项<br>
	 * @return 0
	 */
	public int EnterPlatform(Context ctx, List<ConfigItemEnum> aItemList) {

		ContentMessage msg = new ContentMessage(ConstantMessageId.MoreMainConfig);
		// custom_type marks the list as ConfigItemEnum values, which tells it apart from the
		// PersonalCenterItem overload that uses the same message id; there is no login check here.
		msg.put("custom_type", "ConfigItemEnum");
		msg.put("custom_list", aItemList);

		UtilControlView.showView(ctx, -1, ConstantView.MoreMainView, msg);
		return 0;
	}

	public void checkVersionUpdate(Context ctx,
			CallbackListener<NewAppVersionInfo> callback) {
		CommplatformSdk
				.getInstance().
				checkVersionUpdate(ctx, callback);
	}

	/**
	 * 判断该账号是否绑定手机号
	 * 
	 * @param ctx
	 * @param callback
	 */
	public void HasBindPhoneNumber(final Context ctx,
			final CallbackListener<Boolean> callback) {
		CallbackListener<BindStatusInfo> callbackBindStatusInfo = new CallbackListener<BindStatusInfo>() {

			@Override
			public void callback(int responseCode, BindStatusInfo t) {
				// The activity info is stored only on success, but the callback still runs for
				// failures.
				if (responseCode == 0) {
					BindPhoneFlow.setActivityInfo(t.getActivityInfo());
				}
				if (callback != null && t != null) {
					// The callback receives true when no binding is needed, or null when no status
					// came back.
					callback.callback(responseCode, !t.isNeedBind());
				} else if (callback != null) {
					callback.callback(responseCode, null);
				}

			}

		};
		CommplatformSdk.getInstance().getBindInfo(ctx, callbackBindStatusInfo);

	}

	/**
	 * @param flag
	 *            1：表示强制绑定<br>
	 * @return 已绑定返回-1，否则返回0
	 */
	public int BindPhoneNumber(int flag, String phoneNumber, Context ctx) {

		// Returns -1 without showing anything when the account is already bound.
		if (BindPhoneFlow.hasBind()) {
			return -1;
		}
		// Flag 1 opens the binding form directly; any other flag first shows a tip view, which
		// depends on whether an activity is available.
		if (flag == 1) {
			// 强制绑定手机号
			NDPhoneBindNumberView.showFromSDK(ctx, phoneNumber);
		} else {
			// 非强制绑定
			if (BindPhoneFlow.hasActivity()) {
				NDPhoneBindNumberTipView.showFromBindPhoneFlow(ctx,
						phoneNumber);
			} else {
				NDPhoneBindNumberUnActivityTipView.showFromBindPhoneFlow(ctx,
						phoneNumber);
			}
		}
		return 0;
	}

	/**
	 * 发送验证码
	 * 
	 * @param phoneNo
	 * @param ctx
	 * @param callback
	 */
	public void sendBindSMSCode(String phoneNo, Context ctx,
			CallbackListener callback) {
		CommplatformSdk
				.getInstance().
				sendBindSMSCode(phoneNo, ctx, callback);

	}

	/**
	 * 绑定手机号
	 * 
	 * @param verifyCode
	 *            验证码
	 * @param phoneNo
	 * @param ctx
	 * @param callback
	 */
	public void bindPhoneNo(final String verifyCode, final String phoneNo,
			Context ctx, final CallbackListener<String> callback) {

		CallbackListener<BindResultInfo> callbackTemp = new CallbackListener<BindResultInfo>() {
			@Override
			public void callback(int responseCode, BindResultInfo t) {
				// The callback receives the bind result text, or null when no result object came
				// back, together with the response code.
				callback.callback(responseCode, t == null ? null : t.getResultInfo());
			}

		};
		CommplatformSdk.getInstance().bindPhoneNo(verifyCode, phoneNo, ctx,
				callbackTemp);

	}

	/**
	 * 游客用户的免费注册
	 * 
	 * @param ctx
	 * @param tips
	 * @param onLoginProcessListener
	 * @return 非游客登录时返回-1，否则返回0
	 */
	public int GuestRegist(Context ctx, String tips,
			MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {
		// Only a guest session can register; any other login status returns -1 before any listener
		// or view is touched.
		if (getLoginStatus() != LoginStatus.GuestLogin) {
			// 无可注册游客账号
			return -1;
		}
		if (onLoginProcessListener != null) {
			MiscCallbackListener
					.setOnLoginProcessListener(onLoginProcessListener);
		}
		// The pending login result is recorded before the register view opens, as in the login
		// paths.
		NDProcessResult.setResult(1, -12);

		NDAccountRegisterView.showFromControlCenter(ctx);
		return 0;
	}

	/**
	 * 当前用户的登录状态
	 * 
	 * @return
	 */
	public LoginStatus getLoginStatus() {
		return CommplatformSdk.getInstance().getLoginStatus();
	}

	/**
	 * 游客登录：本地已有游客账号时直接进行游客登录，
	 * 否则先尝试自动登录，无法自动登录时初始化游客登录通道。
	 *
	 * @param fromControlCenter
	 * @param onLoginProcessListener
	 */
	public void LoginGuest(final Context ctx,final boolean fromControlCenter,
			MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {

		if (onLoginProcessListener != null) {
			MiscCallbackListener
					.setOnLoginProcessListener(onLoginProcessListener);
		}
		ND2UITitleUserInfo.getInstance().reset();
		// A guest uin stored on the device is reused: the transport channel is set up first, then
		// guestLogin runs with that uin.
		if (GuestLoginUtil.isExistsGuestUin(ctx)) {
			CallbackListener callback = new CallbackListener() {

				@Override
				public void callback(int responseCode, Object t) {
					if (responseCode == 0) {
						int uin = GuestLoginUtil.getGuestUin(ctx);
						guestLogin(uin, ctx,
								fromControlCenter);
					} else {
						MiscCallbackListener.finishLoginProcess(responseCode);
					}
				}
			};
			CommplatformSdk
					.getInstance().
					initTransportAisle(ctx, callback);
		} else {
			LoginConfig loginCfg = CommplatformSdk.getInstance()
					.getLastLoginCfg(ctx);
			// The conditions short-circuit, so autoLogin is tried only when the stored config
			// allows it; no config, auto login turned off, or a false return all lead to the guest
			// channel set-up.
			if (loginCfg == null || !loginCfg.isAutoLogin()
					|| !autoLogin(ctx, fromControlCenter, onLoginProcessListener)) {
				initGuestTransportAisle(ctx, fromControlCenter);
			}
		}
	}

	/**
	 * 游客登录，直接登录功能
	 * 
	 * @param uin
	 * @param ctx
	 * @param fromControlCenter
	 */
	private void guestLogin(final int uin, final Context ctx,
			final boolean fromControlCenter) {
		CallbackListener callbackGuest = new CallbackListener() {
			@Override
			public void callback(int responseCode, Object t) {
				// The pending login result is removed before the outcome is known, so each branch
				// sets its own state.
				NDProcessResult.removeResult(1);
				if (responseCode == 0) {
					// On success the uin file is written, so the next LoginGuest takes the
					// stored-uin branch.
					GuestLoginUtil.writeUinFile(ctx);
					MiscCallbackListener.finishLoginProcess(0);
				} else {
					NDProcessResult.setResult(1, -12);
					// On failure the stored guest uin is deleted and the login view opens, so the
					// next LoginGuest will not retry that uin.
					GuestLoginUtil.deleteGuestUin(ctx);// 删除本地游客uin
					UtilControlView.showLoginView(ctx, fromControlCenter, "");
				}
			}
		};
		CommplatformSdk.getInstance()
				.guestLogin(uin, ctx, callbackGuest);

	}

	/**
	 * 玩家自动登录
	 * 
	 * @param context
	 * @param fromControlCenter
	 * @param onLoginProcessListener
	 * @return
	 */
	private boolean autoLogin(final Context context,
			final boolean fromControlCenter,
			MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {
		CallbackListener callback = new CallbackListener() {
			@Override
			public void callback(final int responseCode, Object t) {
				// Unlike Login's callback, -104 cancels auto login with true and -114 with false;
				// both then clear state and open an empty login view.
				if (responseCode == 0) {
					NDProcessResult.setResult(1, 0);
					BindPhoneFlow.bindPhone(context,
							new BindPhoneFlow.BindSearchListener() {

								@Override
								public void onUnNeedBind() {

									HttpToast.showWelcome(context);
									NDProcessResult.removeResult(1);
									MiscCallbackListener.finishLoginProcess(responseCode);
								}

							});
				} else if (responseCode == -104) {
					CommplatformSdk.getInstance().cancelAutoLogin(context,
							true);
					NDProcessResult.clear();
					CommplatformSdk.getInstance().reset();
					NDProcessResult.setResult(1, -12);
					UtilControlView.showLoginView(context,
							fromControlCenter, "");
				}  else if(responseCode == -114) {
					CommplatformSdk.getInstance().cancelAutoLogin(context,
							false);
					NDProcessResult.clear();
					CommplatformSdk.getInstance().reset();
					NDProcessResult.setResult(1, -12);

					UtilControlView.showLoginView(context,
							fromControlCenter, "");
				}else {
					MiscCallbackListener.finishLoginProcess(responseCode);
				}
			}
		};
		// The return value tells LoginGuest whether the request started; false makes it set up the
		// guest channel instead.
		return CommplatformSdk.getInstance().autoLogin(context,
				callback, onLoginProcessListener);
	}

	/**
	 * 初始化游客登录通道
	 * 
	 * @param context
	 * @param fromControlCenter
	 */
	private void initGuestTransportAisle(final Context context,
			final boolean fromControlCenter) {
		// Session state is cleared and the pending login result recorded before the channel is
		// opened.
		NDProcessResult.clear();
		CommplatformSdk.getInstance().reset();
		NDProcessResult.setResult(1, -12);
		CallbackListener callback = new CallbackListener() {
			@Override
			public void callback(int responseCode, Object t) {
				if (responseCode == 0) {
					CallbackListener<ArrayList<String>> accountListCallback = new CallbackListener<ArrayList<String>>() {

						@Override
						public void callback(int responseCode,
								ArrayList<String> t) {
							// A non-empty account list opens the login view; an empty one goes to
							// guest login with the stored uin, and a failure finishes the login
							// process.
							if (responseCode == 0) {
								if (t != null && t.size() > 0) {
									UtilControlView.showLoginView(context,
											fromControlCenter, "");
								} else {
									int uin = GuestLoginUtil
											.getGuestUin(context);
									guestLogin(uin, context,
											fromControlCenter);
								}
							} else {
								MiscCallbackListener.finishLoginProcess(responseCode);
							}
						}
					};
					accountListCallback.callback(0, null);
				} else {
					MiscCallbackListener.finishLoginProcess(responseCode);
				}
			}
		};
		CommplatformSdk.getInstance().initTransportAisle(context,
				callback);
	}

	/**
	 * 切换账号
	 * 
	 * @param ctx
	 * @param onLoginProcessListener
	 */
	public void SwitchAccount(Context ctx,
			MiscCallbackListener.OnLoginProcessListener onLoginProcessListener) {
		// 切换账号初始化
		Logout(Commplatform.LOGOUT_TO_RESET_AUTO_LOGIN_CONFIG, ctx);
		// Logout with the reset flag and clearAccount both run before Login, so Login starts with
		// no session and a cancelled auto-login setting.
		CommplatformSdk.getInstance()
				.clearAccount(ctx);
		// An empty account makes Login take the stored-config branch, not the prefilled-account
		// branch.
		Login(ctx, false, "", onLoginProcessListener);
	}

	/**
	 * 账号切换代理
	 * 
	 * @param listener
	 */
	public void setOnSwitchAccountListener(MiscCallbackListener.OnSwitchAccountListener listener) {
		MiscCallbackListener.setOnSwitchAccountListener(listener);
	}

	/**
	 * 设置切换账号时是否重启
	 * 
	 * @param restart
	 */
	public void setRestartWhenSwitchAccount(boolean restart) {
		CommplatformSdk.getInstance()
				.setRestartWhenSwitchAccount(restart);
	}

	/**
	 * 判断切换账号是否重启
	 * 
	 * @return
	 */
	public boolean isRestartWhenSwitchAccount() {
		return CommplatformSdk.getInstance()
				.isRestartWhenSwitchAccount();
	}

	/**
	 * 设置会话失效的回调
	 * 
	 * @param listener
	 */
	public void setOnSessionInvalidListener(MiscCallbackListener.OnSessionInvalidListener listener) {
		// Writes the static field directly, so a later call replaces any earlier listener.
		MiscCallbackListener.mOnSessionInvalidListener = listener;
	}

	/**
	 * 是否显示手机号绑定。
	 * 
	 * @param isShow
	 */
	public void setShowPhoneBind(boolean isShow) {
		BindPhoneFlow.setShowPhoneBind(isShow);
	}

	/**
	 * 注册回调代理 回调会在User Info信息的详细信息发生修改
	 * 
	 * @param listener
	 */
	public void setOnUserInfoChangeListener(MiscCallbackListener.OnUserInfoChangeListener listener) {
		MiscCallbackListener.setOnUserInfoChangeListener(listener);
	}

	/**
	 * 设置界面接口
	 * 
	 * @param setEnum
	 * @param ctx
	 * @return 0 成功，-11 未登录
	 */
	public int EnterSetting(SetEnum setEnum, Context ctx) {
		// Returns -11 before opening any view when nobody is logged in.
		if (!isLogined()) {
			return -11;
		}
		// A null value is treated like MORE and opens the main settings view.
		if (setEnum == null || setEnum == SetEnum.MORE) {
			ND3MoreMainView.showND3MoreMainViewFromSDK(ctx);
		} else if (setEnum == SetEnum.PASS_MANAGE) {
			NDMoreAccountView.showViewFromSDK(ctx);
		} else if (setEnum == SetEnum.RECHARGE) {
			NDMoreBeanRechargeView.showNDMoreBeanRechargeViewFromSDK(ctx);
		} else if (setEnum == SetEnum.RECORDS) {
			NDMoreRecordsView.showViewFromSDK(ctx);
		} else if (setEnum == SetEnum.SET_PERMISSIONS) {
			NDMorePermissionView.showViewFromSDK(ctx);
		} else if (setEnum == SetEnum.SET_PERSON_INFO) {
			// 个人信息不做处理
		} else if (setEnum == SetEnum.RECHARGE_RECORDS) {
			NDMoreRechargesView.showViewFromSDK(ctx);
		} else if (setEnum == SetEnum.CONSUME_RECORDS) {
			NDMoreConsumesView.showViewFromSDK(ctx);
		}

		return 0;
	}
	
	/**
	 * 获取用户信息接口
	 * @param uin 用户的唯一标示
	 * @param flag 用户信息位
	 * @param ctx
	 * @param callback 回调接口。
	 */
	public void getUserInfo(String uin, int flag, Context ctx,
			CallbackListener<UserInfo> callback){
		CommplatformSdk.getInstance().getUserInfo(uin, flag, ctx, callback);
	}

	/**
	 * 获取token
	 * @return token
	 */
	public byte[] getToken(){
		// Passes on the SDK's token array without a login check.
		return CommplatformSdk.getInstance().getToken();
	}
	
	/**
	 * 获取登录的账户名
	 * @return account
	 */
	public String getLoginAccount(){
		return CommplatformSdk.getInstance().getLoginAccount();
	}
	
	/**
	 * 验证当前登录账户的密码
	 * @param password 登录密码
	 */
	public void verifyPassword(Context ctx, String password,CallbackListener callback){
		// The password is checked against the account the SDK reports as logged in, not an account
		// given by the caller.
		CommplatformSdk.getInstance().verifyPassword(ctx, getLoginAccount(), password, callback);
	}
}
