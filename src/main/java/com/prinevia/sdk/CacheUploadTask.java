/*
 * Retries analytics uploads that failed earlier. Each file in the analytics cache directory is
 * read back as request JSON and posted again, and it is deleted once the server gives a non-empty
 * reply.
 */
package com.prinevia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.prinevia.paysdk.utils.DebugUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class CacheUploadTask extends BackgroundTask<Object, Void, Void> {
    private static final String TAG = CacheUploadTask.class.getName();

    @Override
    protected Object doInBackground(Object[] params) throws IOException, JSONException, TaskException {
        return uploadCachedFiles(params);
    }

    public CacheUploadTask(Context context) {
        super(context);
    }

    protected Void uploadCachedFiles(Object... params) throws IOException, JSONException, TaskException {
        File[] files = AnalyticsReporter.listCacheFiles(context);
        if (files != null && files.length > 0) {
            for (File file : files) {
                // An exception from reading or posting leaves the loop, so this file and the ones
                // after it stay cached.
                String requestJson = NetworkUtils.readFile(file.getAbsolutePath());
                OrderLogRequest mRequest = new OrderLogRequest(requestJson);
                String result = HttpClient.getInstance().post(context, mRequest.getBaseUrl(), mRequest.toString());
                // An empty reply keeps the file for the next run.
                if (TextUtils.isEmpty(result)) {
                    continue;
                }

                // A failed delete is only logged, so the file is sent again next time.
                boolean deleted = file.delete();
                DebugUtils.v(TAG, "delete file:" + file.getAbsolutePath() + " " + deleted);
            }
        }
        return null;

    }
}
