package com.sdk.commplatform.controlcenter;

import java.util.ArrayList;
import java.util.HashMap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.CommplatformShell;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.activity.SNSControlCenterActivity;
import com.sdk.commplatform.entry.VirtualPayResult;
import com.sdk.commplatform.util.NDProcessResult;
import com.sdk.commplatform.widget.NdFrameInnerContent;

/**
 * The control center's router: a stack of screens shown in {@link SNSControlCenterActivity},
 * the messages the screens pass each other by id, going back, and the exit that hands the
 * recorded login (key 1) and pay (key 2) results to the game's listeners.
 */
public class UtilControlView {
	/** Intent extra naming the screen the control center opens first. */
	public static final String EXTRA_VIEW_ID = "nd_view_id";

	private static SNSControlCenterActivity sActivity;
	private static final ArrayList<ControlCenterView> sViews = new ArrayList<ControlCenterView>();
	private static final HashMap<Integer, ContentMessage> sMessages = new HashMap<Integer, ContentMessage>();

	/** The activity is up: it shows the screen its intent names. */
	public static void attach(SNSControlCenterActivity activity) {
		sActivity = activity;
		sViews.clear();
		int id = activity.getIntent().getIntExtra(EXTRA_VIEW_ID, -1);
		if (id != -1) {
			showView(id, null);
		}
	}

	/** The activity is gone: the results not handed over yet are, and the screens are dropped. */
	public static void detach(SNSControlCenterActivity activity) {
		if (sActivity != activity) {
			return;
		}
		sActivity = null;
		deliverResults();
		release();
	}

	private static void deliverResults() {
		if (NDProcessResult.hasResult(1)) {
			int code = NDProcessResult.getResult(1);
			NDProcessResult.removeResult(1);
			MiscCallbackListener.finishLoginProcess(code);
		}
		if (NDProcessResult.hasResult(2)) {
			int code = NDProcessResult.getResult(2);
			NDProcessResult.removeResult(2);
			CallbackListener<VirtualPayResult> virtualPay = NDProcessResult.getVirtualPayCallback();
			NDProcessResult.setVirtualPayCallback(null);
			MiscCallbackListener.OnPayProcessListener pay = MiscCallbackListener.getOnPayProcessListener();
			MiscCallbackListener.setOnPayProcessListener(null);
			if (virtualPay != null) {
				if (!virtualPay.isDestroy()) {
					virtualPay.callback(code, null);
				}
			} else if (pay != null) {
				pay.finishPayProcess(code);
			}
		}
	}

	public static void showView(int id, ContentMessage msg) {
		showView(id, false, msg);
	}

	/** Puts the message and shows a new instance of the screen on top of the stack. */
	public static void showView(int id, boolean isNew, ContentMessage msg) {
		putMessage(msg);
		if (sActivity == null) {
			return;
		}
		NdFrameInnerContent content = ContentCreator.createContent(sActivity, id);
		if (content == null) {
			return;
		}
		ControlCenterView entry = new ControlCenterView(id, content);
		if (isNew) {
			entry.setFlag(ControlCenterView.FLAG_new);
		}
		int from = sViews.isEmpty() ? -1 : top().getId();
		sViews.add(entry);
		sActivity.display(content, true, from);
	}

	/** Shows the screen in the control center, starting the activity when it is not up. */
	public static void showView(Context ctx, int from, int id, ContentMessage msg) {
		putMessage(msg);
		if (sActivity != null) {
			showView(id, null);
			return;
		}
		Intent intent = new Intent(ctx.getApplicationContext(), SNSControlCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startWith(ctx, intent, id);
	}

	/** Like showView(Context,int,int,ContentMessage), with the intent (and its extras) given. */
	public static void showView(Context ctx, Intent intent, int from, int id) {
		if (sActivity != null) {
			sActivity.setIntent(intent);
			showView(id, null);
			return;
		}
		startWith(ctx, intent, id);
	}

	private static void startWith(Context ctx, Intent intent, int id) {
		intent.putExtra(EXTRA_VIEW_ID, id);
		ctx.startActivity(intent);
	}

	public static void showViewFromContronCenter(Context ctx, int id, ContentMessage msg) {
		showView(ctx, -1, id, msg);
	}

	public static void showLoginView(Context ctx, boolean fromControlCenter, String account) {
		if (sActivity != null) {
			sActivity.getIntent().putExtra("intent_account", account);
			showView(ConstantView.AccountLoginView, true, null);
			return;
		}
		Intent intent = new Intent(ctx.getApplicationContext(), SNSControlCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("intent_account", account);
		startWith(ctx, intent, ConstantView.AccountLoginView);
	}

	public static void showRegistView(Context ctx, boolean fromControlCenter, String account) {
		showView(ctx, -1, ConstantView.AccountRegisterView, null);
	}

	public static void showGuestRegistView(Context ctx, int from, int id, ContentMessage msg, Object extra) {
		showView(ctx, from, id, msg);
	}

	/** Goes back one screen, leaving the message for it; with no screen left, exits. */
	public static void showPreView(ContentMessage msg) {
		putMessage(msg);
		if (sActivity == null) {
			return;
		}
		if (sViews.size() <= 1) {
			exit();
			return;
		}
		ControlCenterView gone = sViews.remove(sViews.size() - 1);
		gone.getContent().destroy();
		sActivity.display(top().getContent(), false, gone.getId());
	}

	/** Goes back to the screen with this id (or one screen back when it is not in the stack). */
	public static void showPreView(int id, ContentMessage msg) {
		int at = -1;
		for (int i = sViews.size() - 1; i >= 0; i--) {
			if (sViews.get(i).getId() == id) {
				at = i;
				break;
			}
		}
		while (at >= 0 && sViews.size() > at + 2) {
			sViews.remove(sViews.size() - 1).getContent().destroy();
		}
		showPreView(msg);
	}

	/** The control center is gone: its screens, and a pay workflow begun in it, end. */
	private static void release() {
		clearView();
		InternalPayProcess.resetInternalPayWorkflow();
	}

	/** Drops every screen of the stack; the next showView starts it again. */
	public static void clearView() {
		for (ControlCenterView v : sViews) {
			v.getContent().destroy();
		}
		sViews.clear();
	}

	/**
	 * Closes the control center and hands its results to the listeners; a screen shown from now on
	 * starts the control center again.
	 */
	public static void exit() {
		hideSoftInput();
		if (sActivity != null) {
			sActivity.finish();
			sActivity = null;
			release();
		}
		deliverResults();
	}

	public static ContentMessage getMessage(int id) {
		return sMessages.get(id);
	}

	public static void putMessage(ContentMessage msg) {
		if (msg != null) {
			sMessages.put(msg.getId(), msg);
		}
	}

	public static void removeMessage(int id) {
		sMessages.remove(id);
	}

	public static void removeMessage(ContentMessage msg) {
		if (msg != null && sMessages.get(msg.getId()) == msg) {
			sMessages.remove(msg.getId());
		}
	}

	public static Activity getContext() {
		return sActivity;
	}

	public static Intent getIntent() {
		return sActivity == null ? null : sActivity.getIntent();
	}

	public static boolean screenIsPortrait() {
		return sActivity == null
				|| sActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	public static void hideSoftInput() {
		if (sActivity == null) {
			return;
		}
		View focus = sActivity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) sActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** A login finished inside the control center: it closes, handing on the result. */
	public static void onLoginResult(boolean success) {
		exit();
	}

	public static void directToGuestLogin(boolean fromControlCenter) {
		Activity activity = sActivity;
		NDProcessResult.removeResult(1);
		exit();
		if (activity != null) {
			CommplatformShell.getInstance().LoginGuest(activity.getApplicationContext(), fromControlCenter, null);
		}
	}

	/** After a logout for switching account, the login screen replaces the stack. */
	public static void directToSwitchAccount(NdFrameInnerContent from) {
		clearView();
		showView(ConstantView.AccountLoginView, true, null);
	}

	private static ControlCenterView top() {
		return sViews.get(sViews.size() - 1);
	}
}
