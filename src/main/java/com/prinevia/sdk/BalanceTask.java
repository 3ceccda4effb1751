/*
 * Fetches an account balance off the main thread: the first BalanceRequest is turned into a URL
 * and fetched with a GET, and the numeric CYD field is read from the JSON "data" object.
 */
package com.prinevia.sdk;

import android.content.Context;

import com.prinevia.paysdk.utils.DebugUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceTask extends BackgroundTask<BalanceRequest, Void, Double> {

    @Override
    protected Object doInBackground(Object[] params) throws IOException,
            JSONException, TaskException {
        return queryBalance((BalanceRequest[]) params);
    }

    public BalanceTask(Context context) {
        super(context);
    }

    /**
     * Only requests[0] is used. A reply without a "data" object throws JSONException, while a
     * missing or non-numeric CYD gives NaN from optDouble instead of an exception.
     */
    protected Double queryBalance(BalanceRequest... requests)
            throws IOException, JSONException, TaskException {
        BalanceRequest balanceRequest = requests[0];
        String response = HttpClient.getInstance().get( balanceRequest.toUrl());
        DebugUtils.v("RequestBalanceTask", "response:" + response);

        JSONObject json = new JSONObject(response);

        return json.getJSONObject("data").optDouble("CYD");
    }

}
