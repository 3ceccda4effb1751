/*
 * Queries an order's status off the main thread. The first StatusRequest becomes a URL, is fetched
 * with a GET, and the reply is parsed into a StatusResponse.
 */
package com.prinevia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.prinevia.paysdk.utils.DebugUtils;

import java.io.IOException;

import org.json.JSONException;

public class QueryOrderTask extends BackgroundTask<StatusRequest, Void, StatusResponse> {

    @Override
    protected Object doInBackground(Object[] params) throws IOException,
            JSONException, TaskException {
        return queryOrder((StatusRequest[]) params);
    }

    public QueryOrderTask(Context context) {
        super(context);
    }

    protected StatusResponse queryOrder(StatusRequest... requests)
            throws IOException, JSONException, TaskException {
        // Only requests[0] is sent; any other elements are ignored.
        StatusRequest request = requests[0];
        String requestUrl = request.toUrl();
        String tag = "QuerryOrderTask";
        DebugUtils.v(tag, "url=" + requestUrl);
        String httpResponse = HttpClient.getInstance().get(
                requestUrl);
        DebugUtils.v(tag, "response=" + httpResponse);
        if (TextUtils.isEmpty(httpResponse)) {
            // This failure carries a message rather than a TaskErrorType, unlike the SERVER_ERROR
            // used by the pre-order and notify tasks.
            throw new TaskException("Response is null or empty");
        } else {
            // Parsing is left to StatusResponse, which receives any non-empty reply as it is.
            StatusResponse statusResponse = new StatusResponse(httpResponse);
            return statusResponse;
        }
    }

}
