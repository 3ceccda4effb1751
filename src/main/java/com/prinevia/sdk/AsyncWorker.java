package com.prinevia.sdk;

import android.os.AsyncTask;

/**
 * The image loader's background work: Android's AsyncTask (doInBackground on THREAD_POOL_EXECUTOR,
 * then onPostExecute, or onCancelled once cancelled, on the main thread).
 */
public abstract class AsyncWorker<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
