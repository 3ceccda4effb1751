package com.prinevia.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doInBackground on an executor, then onPostExecute, or onCancelled once cancelled, on the main
 * thread.
 */
public abstract class AsyncWorker<Params, Progress, Result> {

	public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(3);

	private final AtomicBoolean cancelled = new AtomicBoolean();
	private FutureTask<Result> future;

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled(Result result) {
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled.set(true);
		return future != null && future.cancel(mayInterruptIfRunning);
	}

	@SafeVarargs
	public final AsyncWorker<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}

	@SafeVarargs
	public final AsyncWorker<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
		final Handler main = new Handler(Looper.getMainLooper());
		future = new FutureTask<Result>(new Callable<Result>() {
			@Override
			public Result call() {
				return doInBackground(params);
			}
		}) {
			@Override
			protected void done() {
				Result result = null;
				try {
					result = get();
				} catch (CancellationException e) {
					// the result stays null
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Result finalResult = result;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (isCancelled()) {
							onCancelled(finalResult);
						} else {
							onPostExecute(finalResult);
						}
					}
				});
			}
		};
		executor.execute(future);
		return this;
	}
}
