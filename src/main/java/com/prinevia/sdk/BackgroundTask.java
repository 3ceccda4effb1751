/*
 * Each execute call runs doInBackground once on a thread from a pool shared by all tasks, then
 * reports back through the overridable hooks, which do nothing unless a subclass overrides them.
 * Of the declared exceptions, an IOException or JSONException reaches onError wrapped in a
 * TaskException, and a TaskException arrives as it was thrown.
 */
package com.prinevia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prinevia.paysdk.utils.Utils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * Runs doInBackground on a worker thread. onStart runs on the calling thread before it; onSuccess
 * or onError runs on the main thread after it.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

	/**
	 * A cached pool reuses idle threads and starts new ones when all are busy, so concurrent
	 * executes do not queue behind each other.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	protected Context context;

	public BackgroundTask(Context context) {
		this.context = context;
	}

	/**
	 * Receives execute's params array. The returned Object is cast to Result unchecked, so it must
	 * be of that type or null.
	 */
	protected abstract Object doInBackground(Object[] params) throws IOException, JSONException, TaskException;

	protected void onStart() {
	}

	protected void onSuccess(Result result) {
	}

	protected void onError(TaskException error) {
	}

	/**
	 * Depends on the context passed to the constructor, which is handed straight to
	 * Utils.getAppId.
	 */
	protected String getClientId() {
		return Utils.getAppId(context);
	}

	@SafeVarargs
	public final void execute(final Params... params) {
		onStart();
		// Captured by both posted runnables, so the outcome reaches the main looper whichever
		// thread called execute.
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					@SuppressWarnings("unchecked")
					final Result result = (Result) doInBackground(params);
					main.post(new Runnable() {
						@Override
						public void run() {
							onSuccess(result);
						}
					});
				} catch (IOException | JSONException | TaskException e) {
					final TaskException error = e instanceof TaskException ? (TaskException) e : new TaskException(e);
					main.post(new Runnable() {
						@Override
						public void run() {
							onError(error);
						}
					});
				}
			}
		});
	}
}
