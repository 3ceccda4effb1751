/*
 * Background task that posts one serialized session JSON, wrapped in an OrderLogRequest, to the
 * request's base URL; it fails with a server error when the reply is empty.
 */
package com.prinevia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.prinevia.paysdk.utils.DebugUtils;

import java.io.IOException;

import org.json.JSONException;

public class AnalyzeTask extends BackgroundTask<String, Void, Void> {

	protected OrderLogRequest analyzeRequest;

	@Override
	protected Object doInBackground(Object[] params) throws IOException, JSONException, TaskException {
		// The execute argument must really be a String array, as AnalyticsReporter passes, or this
		// cast throws.
		return analyze((String[]) params);
	}

	public AnalyzeTask(Context context) {
		super(context);
	}

	protected Void analyze(String... params) throws IOException, JSONException, TaskException {

		// Only the first argument is used; the field is assigned before the post so an onError
		// override can serialize it.
		analyzeRequest = new OrderLogRequest(params[0]);
		DebugUtils.v("AnalyzeTask", "response=" + analyzeRequest.toString());
		String result = HttpClient.getInstance().post(context, analyzeRequest.getBaseUrl(), analyzeRequest.toString());
		DebugUtils.v("AnalyzeTask", "response=" + result);
		if (TextUtils.isEmpty(result)) {
			throw new TaskException(TaskErrorType.SERVER_ERROR);
		} else {
			return null;
		}
	}
}
