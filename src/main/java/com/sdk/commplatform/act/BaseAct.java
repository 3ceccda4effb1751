/*
 * Base for the request classes. It holds the context, the typed callback and a TAG built from the
 * runtime class name, and funnels each outcome through callBack. callBack pulls the Result string
 * from the response JSON, maps the code with ErrorCodeChange.getOutCode, then invokes the
 * listener. It also offers an access check based on the call stack.
 */
package com.sdk.commplatform.act;

import android.content.Context;
import android.util.Log;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.http.HttpResponse;
import com.sdk.commplatform.util.ErrorCodeChange;

import org.json.JSONObject;

public class BaseAct<T> {

	/**
	 * Starts true and is only ever set to false, so once a check fails, every later isAuthorize
	 * call on this instance returns false.
	 */
	private boolean flag = true;
	protected Context ctx;
	protected CallbackListener<T> callbackListener;
	protected final String TAG = this.getClass().getSimpleName();

	protected void callBack(HttpResponse res, int errorCode, T obj) {
		String result = "";
		// A null response, as in connect errors before any reply, yields an empty Result string.
		JSONObject json = res == null ? null : res.getResponseJSONObject();
		if (json != null) {
			result = json.optString("Result", "");
		}
		// A missing or destroyed listener receives neither the result nor the code.
		if (callbackListener != null && !callbackListener.isDestroy()) {
			callbackListener.setResult(result);
			errorCode = ErrorCodeChange.getOutCode(errorCode);
			callbackListener.callback(errorCode, obj);
		}
	}

	protected boolean isAuthorize(int deep) {
		this.check(deep);
		if (!flag) {
			Log.d(TAG, "Access Denied");
		}
		return flag;
	}

	// denies access when any of the top stack frames comes from a different package prefix
	private void check(int deep) {
		StackTraceElement stack[] = (new Throwable()).getStackTrace();
		// A stack shorter than deep leaves flag unchanged.
		if (stack.length < deep) {
			return;
		} else {
			// Frame 0 is check itself, so the reference prefix is this class's first 19
			// characters; frames 0 through deep-1 are compared against it.
			String cname = stack[0].getClassName().substring(0, 19);
			for (int i = 0; i < deep; i++) {
				if (!stack[i].getClassName().substring(0, 19).equals(cname)) {
					flag = false;
					break;
				}
			}
		}
	}
}
