package com.sdk.commplatform.phone.model;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformSdk;
import com.sdk.commplatform.inner.entry.BindStatusInfo;
import com.sdk.commplatform.phone.views.NDPhoneBindNumberView;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * The phone-binding step after a login: when the game asked for it (SetShowPhoneBind) and the
 * account has no bound phone, the binding screen is shown and the login finishes once the phone
 * is bound; otherwise the login finishes at once.
 */
public class BindPhoneFlow {
	public interface BindSearchListener {
		void onUnNeedBind();
	}

	private static boolean sShowPhoneBind;
	private static boolean sHasBind;
	private static boolean sHasRequest;
	private static String sActivityInfo;
	private static BindSearchListener sPending;

	public static void bindPhone(NdFrameInnerContent content, BindSearchListener listener) {
		bindPhone(content.getContext(), listener);
	}

	public static void bindPhone(Context ctx, final BindSearchListener listener) {
		if (!sShowPhoneBind || sHasRequest) {
			listener.onUnNeedBind();
			return;
		}
		sHasRequest = true;
		CommplatformSdk.getInstance().getBindInfo(ctx, new CallbackListener<BindStatusInfo>() {
			@Override
			public void callback(int code, BindStatusInfo info) {
				sHasRequest = false;
				if (code == 0 && info != null) {
					sHasBind = !info.isNeedBind();
					setActivityInfo(info.getActivityInfo());
				}
				if (code == 0 && info != null && info.isNeedBind()) {
					sPending = listener;
					NDPhoneBindNumberView.showFromLogin(null);
				} else {
					listener.onUnNeedBind();
				}
			}
		});
	}

	public static void setActivityInfo(String info) {
		sActivityInfo = info;
	}

	public static String getActivityInfo() {
		return sActivityInfo;
	}

	public static boolean hasBind() {
		return sHasBind;
	}

	public static boolean hasActivity() {
		return !TextUtils.isEmpty(sActivityInfo);
	}

	public static void setShowPhoneBind(boolean show) {
		sShowPhoneBind = show;
	}

	public static void setHasRequest(boolean hasRequest) {
		sHasRequest = hasRequest;
	}

	/** The phone is bound: a login waiting on it finishes. */
	public static void bindSuccess(Context ctx) {
		sHasBind = true;
		BindSearchListener pending = sPending;
		sPending = null;
		if (pending != null) {
			pending.onUnNeedBind();
		}
	}
}
