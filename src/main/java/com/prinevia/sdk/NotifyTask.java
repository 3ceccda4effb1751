/*
 * Reports a payment result to the server off the main thread. The first parameter is cast to
 * NotifyRequest and sent as a GET to its URL, and a non-empty reply is parsed into a PayResult.
 */
package com.prinevia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.prinevia.paysdk.utils.DebugUtils;

import java.io.IOException;

import org.json.JSONException;

public class NotifyTask extends BackgroundTask<Object, Void, Object> {
    private static final String TAG = NotifyTask.class.getName();
    /**
     * Declared as BaseRequest, but within this class it is only ever assigned a NotifyRequest.
     */
    protected BaseRequest request;

    public NotifyTask(Context context) {
        super(context);
    }

    /**
     * 应用上报支付结果给服务器
     */
    @Override
    protected Object doInBackground(Object... params) throws IOException,
            JSONException, TaskException {
        // Any other type at params[0] throws ClassCastException. Callers such as PayPalFragment
        // cast the returned Object back to PayResult.
        request = ((NotifyRequest) params[0]);
        String requestUrl = request.toUrl();
        DebugUtils.v(TAG, "requestUrl=" + requestUrl);
        String httpResponse = HttpClient.getInstance().get(request.toUrl());
        DebugUtils.v(TAG, " json:" + httpResponse);
        // An empty reply fails with SERVER_ERROR rather than producing a PayResult.
        if (TextUtils.isEmpty(httpResponse)) {
            throw new TaskException(TaskErrorType.SERVER_ERROR);
        } else {
            return new PayResult(httpResponse);
        }
    }

}
