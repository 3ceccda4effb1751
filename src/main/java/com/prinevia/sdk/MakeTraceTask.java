/*
 * Sends the first TraceBean as a GET request off the main thread and wraps a non-empty response
 * body in a TraceRecord; a null or empty body ends the task with a TaskException.
 */
package com.prinevia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.prinevia.paysdk.utils.DebugUtils;

import java.io.IOException;

import org.json.JSONException;

public class MakeTraceTask extends BackgroundTask<TraceBean, Void, TraceRecord> {
	
	/**
	 * Set by each makeTrace call to the first bean passed in, and left holding it after the call
	 * returns.
	 */
	protected TraceBean request;
	
	@Override
	protected Object doInBackground(Object[] params) throws IOException,
			JSONException, TaskException {

		return makeTrace((TraceBean[])params);
		
	}
	
	public MakeTraceTask(Context context) {
		super(context);
	}
 


	protected TraceRecord makeTrace(TraceBean... traceBeans) 
			throws IOException, JSONException, TaskException {
		
		request = traceBeans[0];
		String requestUrl = request.toUrl();
		String httpResponse = HttpClient.getInstance().get( request.toUrl());
		DebugUtils.v("MakeTraceTask", "url=" + requestUrl);
		DebugUtils.v("MakeTraceTask", "response=" + httpResponse);
		if (TextUtils.isEmpty(httpResponse)) {
			// This TaskException carries no error type, unlike the SERVER_ERROR thrown by the
			// notify and order tasks.
			throw new TaskException();
		} else {
			TraceRecord traceRecord = new TraceRecord(httpResponse);
			return traceRecord;
		}
	}
	
}
