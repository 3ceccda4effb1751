/*
 * Sends SDK analytics to the log endpoint and keeps failed uploads on disk so they can be retried
 * later. startReporting reads the configured log level into reportMode and then picks the work. At
 * start with mode 2 it posts device details and then starts an upload of cached files. At stop
 * with any mode other than 0 it posts the shared AnalyticsSession. When a device-info or session
 * post fails, its request JSON is written to a new file under the app's files directory, and
 * listCacheFiles later hands that file to the cache upload task.
 */
package com.prinevia.sdk;

import android.content.Context;
import android.provider.Settings;

import com.prinevia.paysdk.utils.Utils;

import java.io.File;

public class AnalyticsReporter {

    /**
     * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
     * obtain the reporter.
     */
    private static AnalyticsReporter instance;
    /**
     * Holds the log level last read by startReporting; it is 2 until the first call.
     */
    private int reportMode = 2;

    private AnalyticsReporter() {

    }

    public static synchronized AnalyticsReporter getInstance() {
        if (instance == null) {
            instance = new AnalyticsReporter();
        }
        return instance;
    }

    public int getReportMode() {
        return reportMode;
    }

    /**
     * Worked cases: log level 2 with start true sends device info and starts the cache upload;
     * level 1 with start true does nothing; level 1 or 2 with start false sends the session; level
     * 0 with start false does nothing.
     */
    public void startReporting(Context context, boolean start) {
        reportMode = SdkPreferences.getInstance(context).getLogLevel();
        if (start) {
            if (AnalyticsReporter.getInstance().getReportMode() == 2) {
                reportDeviceInfo(context);
                uploadCachedLogs(context);
            }

        } else {
            if (AnalyticsReporter.getInstance().getReportMode() != 0) {
                reportSession(context);
            }
        }


    }

    private void reportDeviceInfo(Context context) {
        DeviceInfoTask task = new DeviceInfoTask(context) {

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(Void result) {
                super.onSuccess(result);
            }

            @Override
            protected void onError(TaskException error) {
                // The task assigns deviceInfoRequest before its post, so a failed post still has a
                // request to serialize here.
                super.onError(error);
                //cache data
                NetworkUtils.writeToFile(deviceInfoRequest.toString(), newCacheFilePath(context));
            }
        };
        task.execute();
    }


    private void uploadCachedLogs(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            CacheUploadTask task = new CacheUploadTask(context) {

            };
            task.execute();
        }
    }

    private void reportSession(Context context) {
        AnalyticsSession session = AnalyticsSession.getInstance();
        session.appId = Utils.getAppId(context);
        // The session takes its device id from ANDROID_ID in secure settings, while DeviceInfoTask
        // uses Utils.getDeviceId.
        session.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        session.macAddress = Utils.getMacAddress(context);
        session.imei = Utils.getIMEI(context);

        // The JSON is captured here, so operations added after this line are not part of this
        // upload.
        String jsonString = session.toJson();
        AnalyzeTask task = new AnalyzeTask(context) {

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(Void result) {
                super.onSuccess(result);
            }

            @Override
            protected void onError(TaskException error) {
                super.onError(error);
                //cache data
                NetworkUtils.writeToFile(analyzeRequest.toString(), newCacheFilePath(context));
            }
        };
        task.execute(new String[]{jsonString});
    }

    /**
     * Creates the cache directory on demand and names each file by the current time in
     * milliseconds.
     */
    private static String newCacheFilePath(Context context) {
        File fileDir = context.getFilesDir();
        File cachePath = new File(fileDir, "com.prinevia.paysdk/cache/analytics/");
        if (cachePath != null && !cachePath.exists()) {
            cachePath.mkdirs();
        }
        String pendingFileName = cachePath.getAbsolutePath() + File.separator + System.currentTimeMillis();
        return pendingFileName;
    }

    /**
     * Returns null when the directory has not been created yet. File.listFiles can also return
     * null on an I/O error, so callers check for null before reading the length.
     */
    public static File[] listCacheFiles(Context context) {
        File fileDir = context.getFilesDir();
        File cachePath = new File(fileDir, "com.prinevia.paysdk/cache/analytics/");
        if (cachePath != null && cachePath.exists()) {

            return cachePath.listFiles();
        }

        return null;
    }
}
