package com.sdk.commplatform.phone.model;

import android.content.Context;
import android.view.View;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.bind.act.GetBindInfoAct;
import com.sdk.commplatform.inner.entry.BindStatusInfo;
import com.sdk.commplatform.phone.views.NDPhoneBindNumberTipView;
import com.sdk.commplatform.phone.views.NDPhoneBindNumberUnActivityTipView;

/**
 * The offer to bind a phone after a login: once per run (until setHasRequest(false)) and only while the game shows
 * phone binding, the server is asked whether the user still has to bind (GetBindInfoAct). If so, the binding tip
 * screen opens (the one with the binding activity when there is one) and the flow ends when the binding succeeds
 * or the user leaves the tip; otherwise it ends at once. The end of the flow is the listener's onUnNeedBind.
 */
public class BindPhoneFlow {

	public interface BindSearchListener {
		void onUnNeedBind();
	}

	private static boolean showPhoneBind = true;
	private static boolean hasRequest;
	private static boolean hasBind;
	private static boolean hasActivity;
	private static String activityInfo;
	private static BindSearchListener pending;

	public static void bindPhone(View screen, BindSearchListener listener) {
		bindPhone(screen.getContext(), listener);
	}

	public static void bindPhone(final Context ctx, final BindSearchListener listener) {
		if (!showPhoneBind || hasRequest) {
			listener.onUnNeedBind();
			return;
		}
		hasRequest = true;
		new GetBindInfoAct().req(ctx, new CallbackListener<BindStatusInfo>() {
			@Override
			public void callback(int code, BindStatusInfo info) {
				if (code != 0 || info == null || !info.isNeedBind()) {
					hasBind = code == 0 && info != null;
					listener.onUnNeedBind();
					return;
				}
				hasBind = false;
				hasActivity = info.isHasActivity();
				activityInfo = info.getActivityInfo();
				pending = listener;
				if (hasActivity) {
					NDPhoneBindNumberTipView.showFromBindPhoneFlow(ctx, info.getPhoneNo());
				} else {
					NDPhoneBindNumberUnActivityTipView.showFromBindPhoneFlow(ctx, info.getPhoneNo());
				}
			}
		});
	}

	/** The phone is bound: the flow in progress ends. */
	public static void bindSuccess(Context ctx) {
		hasBind = true;
		leave();
	}

	/** The flow in progress ends as when no binding is needed; false when none is in progress. */
	public static boolean leave() {
		BindSearchListener listener = pending;
		pending = null;
		if (listener != null) {
			listener.onUnNeedBind();
		}
		return listener != null;
	}

	/** A logout: the next account's binding is not known yet. */
	public static void reset() {
		hasRequest = false;
		hasBind = false;
		pending = null;
	}

	public static boolean hasBind() {
		return hasBind;
	}

	public static boolean hasActivity() {
		return hasActivity;
	}

	public static String getActivityInfo() {
		return activityInfo;
	}

	public static void setActivityInfo(String info) {
		activityInfo = info;
		hasActivity = info != null && info.length() > 0;
	}

	public static void setShowPhoneBind(boolean show) {
		showPhoneBind = show;
	}

	public static void setHasRequest(boolean request) {
		hasRequest = request;
	}
}
