/*
 * Posts a NganLuong request off the main thread. The request's base URL and HTTP parameters go to
 * HttpClient.post together with the client id from getClientId(). A non-empty reply becomes a
 * NganLuongResponse.
 */
package com.prinevia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.prinevia.paysdk.utils.DebugUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class NganLuongTask extends BackgroundTask<NganLuongRequest, Void, NganLuongResponse> {

	private static final String TAG = NganLuongTask.class.getName();
	protected NganLuongRequest request;

	@Override
	protected Object doInBackground(Object[] params) throws IOException,
			JSONException, TaskException {
		return fetchNganLuong(params);
	}

	public NganLuongTask(Context context) {
		super(context);
	}

	protected NganLuongResponse fetchNganLuong(Object... params)
			throws IOException, JSONException, TaskException {
		// Only params[0] is read, and it must be a NganLuongRequest.
		request = ((NganLuongRequest) params[0]);
		String requestUrl = request.getBaseUrl();
		DebugUtils.v(TAG, "requestUrl=" + requestUrl);
		List<NameValuePair> list = request.getHttpParams();
		String strList = list.toString();
		String clientId = getClientId();
		// The parameters are handed to post as a name-value list rather than built into a URL with
		// toUrl, which the GET-based tasks use.
		String httpResponse = HttpClient.getInstance().post(clientId,
				request.getBaseUrl(), request.getHttpParams());
		DebugUtils.v(TAG, "Nganluong-->json:" + httpResponse);
		// A null or empty reply is reported as SERVER_ERROR instead of being parsed.
		if (TextUtils.isEmpty(httpResponse)) {
			throw new TaskException(TaskErrorType.SERVER_ERROR);
		} else {
			return new NganLuongResponse(httpResponse);
		}
	}

}
