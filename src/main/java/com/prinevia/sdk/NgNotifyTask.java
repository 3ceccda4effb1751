/*
 * Runs an Ng notify call off the main thread. The first parameter is cast to NgNotifyRequest and
 * sent as a GET to its URL, and a non-empty body is parsed into an NgNotifyResponse. An empty body
 * fails the task with SERVER_ERROR.
 */
package com.prinevia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.prinevia.paysdk.utils.DebugUtils;

import java.io.IOException;

import org.json.JSONException;

public class NgNotifyTask extends BackgroundTask<NgNotifyRequest, Void, NgNotifyResponse> {

    private static final String TAG = NgNotifyTask.class.getSimpleName();
    /**
     * Package-private; set on each run to the request being sent.
     */
    NgNotifyRequest request;

    @Override
    protected Object doInBackground(Object[] params) throws IOException,
            JSONException, TaskException {
        // params is passed through unchanged, so params[0] must be an NgNotifyRequest or the cast
        // throws ClassCastException.
        return requestNgNotify(params);

    }

    public NgNotifyTask(Context context) {
        super(context);
    }

    protected NgNotifyResponse requestNgNotify(Object... params)
            throws IOException, JSONException, TaskException {
        request = ((NgNotifyRequest) params[0]);
        String requestUrl = request.toUrl();
        DebugUtils.v(TAG, "requestUrl=" + requestUrl);
        String httpResponse = HttpClient.getInstance().get(request.toUrl());
        DebugUtils.v(TAG, "NGNotifyServer() json:" + httpResponse);
        if (TextUtils.isEmpty(httpResponse)) {
            throw new TaskException(TaskErrorType.SERVER_ERROR);
        } else {
            return new NgNotifyResponse(httpResponse);
        }
    }

}
