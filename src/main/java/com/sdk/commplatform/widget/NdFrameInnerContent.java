package com.sdk.commplatform.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.controlcenter.UtilControlView;
import com.sdk.commplatform.util.HttpToast;
import com.sdk.commplatform.util.NDProcessResult;

/**
 * Base of every platform screen. The control center builds it, asks it to configure its frame
 * (title bar, buttons, bottom bar, scrolling), inflates its content as child 0 and shows it; the
 * requests it starts are kept by key so that a second submit is refused and a dropped screen
 * hears nothing.
 */
public abstract class NdFrameInnerContent extends LinearLayout {

	/** The frame that hosts this content: the control center's title bar and busy indicator. */
	public interface FrameHost {
		void onTitleBarChanged(NdFrameInnerContent content);

		void onLoadStatusChanged(NdFrameInnerContent content, boolean busy);
	}

	protected boolean mTitleBarEnable;
	protected boolean mLeftBtnEnable;
	protected boolean mRightBtnEnable;
	protected boolean mIsBottomBarEnable;
	protected boolean mIsContentScroll = true;
	protected String mTitle;
	protected String mRightBtnTxt;
	protected View.OnClickListener mRightAction;
	protected Context mParent;

	private final SparseArray<CallbackListener<?>> mCallbacks = new SparseArray<CallbackListener<?>>();
	private int mNextAnonymousKey = Integer.MIN_VALUE;
	private boolean mPortrait = true;
	private boolean mBuilt;
	private FrameHost mHost;

	public NdFrameInnerContent(Context context) {
		super(context);
		mParent = context;
		setOrientation(VERTICAL);
	}

	protected abstract void configureFrameView();

	protected abstract View inflate(LayoutInflater inflater);

	protected abstract void initView(View root);

	protected abstract void _initContent(boolean isNew, int fromViewId);

	/** Configures the frame, inflates the content as child 0 and initialises it, once. */
	public void build(FrameHost host) {
		mHost = host;
		configureFrameView();
		if (!mBuilt) {
			mBuilt = true;
			View root = inflate(LayoutInflater.from(getContext()));
			if (root != null) {
				addView(root, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				initView(root);
			}
		}
	}

	/** Called each time the content comes on top. */
	public void show(boolean isNew, int fromViewId) {
		_initContent(isNew, fromViewId);
	}

	public NdFrameInnerContent onConfigurationChanged(int orientation) {
		return this;
	}

	public void setPortrait(boolean portrait) {
		mPortrait = portrait;
	}

	public boolean isTitleBarEnable() {
		return mTitleBarEnable;
	}

	public boolean isLeftBtnEnable() {
		return mLeftBtnEnable;
	}

	public boolean isRightBtnEnable() {
		return mRightBtnEnable;
	}

	public boolean isBottomBarEnable() {
		return mIsBottomBarEnable;
	}

	public boolean isContentScroll() {
		return mIsContentScroll;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getRightBtnTxt() {
		return mRightBtnTxt;
	}

	public View.OnClickListener getRightAction() {
		return mRightAction;
	}

	public void add(int key, CallbackListener<?> cb, boolean replace) {
		CallbackListener<?> old = mCallbacks.get(key);
		if (old != null && old != cb && replace) {
			old.destroy();
		}
		mCallbacks.put(key, cb);
	}

	public void add(CallbackListener<?> cb) {
		add(mNextAnonymousKey++, cb, true);
	}

	public CallbackListener<?> getCallback(int key) {
		return mCallbacks.get(key);
	}

	public void remove(int key) {
		mCallbacks.remove(key);
	}

	/** Drops every pending request: its callback will not be delivered. */
	public void destroy() {
		for (int i = 0; i < mCallbacks.size(); i++) {
			mCallbacks.valueAt(i).destroy();
		}
		mCallbacks.clear();
	}

	/** Keeps the request's callback under its key and shows the frame busy until it answers. */
	protected void send(Request<?> request) {
		add(request.mKey, request, true);
		notifyLoadStatus(true);
	}

	/**
	 * The answer to a request sent by this screen: the request ends (its key is free again, the
	 * frame no longer busy), then success or failure; a failure shows the code's message.
	 */
	protected abstract class Request<T> extends CallbackListener<T> {
		private final int mKey;

		protected Request(int key) {
			mKey = key;
		}

		@Override
		public void callback(int code, T result) {
			remove(mKey);
			notifyLoadStatus(false);
			if (code == 0) {
				onSuccess(result);
			} else {
				onFailure(code, result);
			}
		}

		protected abstract void onSuccess(T result);

		protected void onFailure(int code, T result) {
			HttpToast.showResponseToast(this, mParent, code);
		}
	}

	/** A request whose success shows a text and goes back one screen. */
	protected class BackOnSuccess<T> extends Request<T> {
		private final int mText;

		public BackOnSuccess(int key, int successText) {
			super(key);
			mText = successText;
		}

		@Override
		protected void onSuccess(T result) {
			HttpToast.showToast(mParent, mText);
			UtilControlView.showPreView(null);
		}
	}

	/** A request whose success ends the login: its result is 0 and the control center closes. */
	protected class LoginDone<T> extends Request<T> {
		public LoginDone(int key) {
			super(key);
		}

		@Override
		protected void onSuccess(T result) {
			NDProcessResult.setResult(1, 0);
			UtilControlView.exit();
		}
	}

	public void notifyLoadStatus(boolean busy) {
		if (mHost != null) {
			mHost.onLoadStatusChanged(this, busy);
		}
	}

	public void notifyTitleBarStatus() {
		if (mHost != null) {
			mHost.onTitleBarChanged(this);
		}
	}
}
