/*
 * Stand-in for the outside net engine library com.nd.net.netengine (not served by any registry): the Handler through
 * which a transfer reports its outcome, on the handler's looper, to the listeners set on it.
 */
package com.nd.net.netengine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler extends Handler {

	public interface OnProcessCompleteListener {
		void onProcessComplete(int reqId, int code);
	}

	public interface OnBuildConnectListener {
		void onBuildConnect(int reqId, int errCode);
	}

	public interface OnProcessErrorListener {
		void onProcessError(int reqId, int errCode, Exception e);
	}

	public interface OnHTTPStatusListener {
		void onHTTPStatus(int reqId, int httpStatus);
	}

	static final int BUILD_CONNECT = 1;
	static final int HTTP_STATUS = 2;
	static final int PROCESS_ERROR = 3;
	static final int PROCESS_COMPLETE = 4;

	private OnProcessCompleteListener completeListener;
	private OnBuildConnectListener connectListener;
	private OnProcessErrorListener errorListener;
	private OnHTTPStatusListener statusListener;

	public MessageHandler() {
		super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
	}

	public MessageHandler(Looper looper) {
		super(looper);
	}

	public void setOnProcessCompleteListener(OnProcessCompleteListener l) {
		completeListener = l;
	}

	public void setOnBuildConnectListener(OnBuildConnectListener l) {
		connectListener = l;
	}

	public void setOnProcessErrorListener(OnProcessErrorListener l) {
		errorListener = l;
	}

	public void setOnHTTPStatusListener(OnHTTPStatusListener l) {
		statusListener = l;
	}

	boolean hasStatusListener() {
		return statusListener != null;
	}

	void report(int what, int reqId, int code, Exception e) {
		sendMessage(obtainMessage(what, reqId, code, e));
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BUILD_CONNECT:
			if (connectListener != null) {
				connectListener.onBuildConnect(msg.arg1, msg.arg2);
			}
			break;
		case HTTP_STATUS:
			if (statusListener != null) {
				statusListener.onHTTPStatus(msg.arg1, msg.arg2);
			}
			break;
		case PROCESS_ERROR:
			if (errorListener != null) {
				errorListener.onProcessError(msg.arg1, msg.arg2, (Exception) msg.obj);
			}
			break;
		case PROCESS_COMPLETE:
			if (completeListener != null) {
				completeListener.onProcessComplete(msg.arg1, msg.arg2);
			}
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
