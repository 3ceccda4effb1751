/*
 * Places a pre-order off the main thread. The first PreOrderRequest is turned into a URL and
 * fetched with a GET, and a non-empty reply is parsed into a PayInfo. An empty reply fails with
 * SERVER_ERROR.
 */
package com.prinevia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.prinevia.paysdk.utils.DebugUtils;

import java.io.IOException;

import org.json.JSONException;

public class PrePlaceOrderTask extends BackgroundTask<PreOrderRequest, Void, PayInfo> {

    @Override
    protected Object doInBackground(Object[] params) throws IOException,
            JSONException, TaskException {

        return placeOrder((PreOrderRequest[]) params);
    }

    public PrePlaceOrderTask(Context context) {
        super(context);
    }

    protected PayInfo placeOrder(PreOrderRequest... requests)
            throws IOException, JSONException, TaskException {
        // Only the first request is used: extra requests are ignored, and an empty array throws
        // ArrayIndexOutOfBoundsException.
        PreOrderRequest request = requests[0];
        String requestUrl = request.toUrl();
        String tag = "PrePlaceOrderTask";
        DebugUtils.v(tag, "url=" + requestUrl);
        // The URL is built once and reused for both the log line and the request.
        String httpResponse = HttpClient.getInstance().get(
                requestUrl);
        DebugUtils.v(tag, "response=" + httpResponse);
        if (TextUtils.isEmpty(httpResponse)) {
            throw new TaskException(TaskErrorType.SERVER_ERROR);
        } else {
            return new PayInfo(httpResponse);
        }
    }

}
