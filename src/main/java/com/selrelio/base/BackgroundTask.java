/*
 * Runs a TaskCallback's compute on the AsyncTask worker thread, then its onComplete on the main
 * thread. A running flag lets cancelTask cancel only while compute is in progress. The callback is
 * set with setCallback before execute and is dropped after completion or cancellation, so each run
 * delivers onComplete at most once.
 */
package com.selrelio.base;

import android.os.AsyncTask;

/**
 * 异步任务类
 *
 */
public final class BackgroundTask extends AsyncTask<Integer, Object, Object> {

	protected TaskCallback callback = null;
	protected int counter = 0;
	/** 是否正在运行*/
	private boolean running = false;
	private Object result = null;

	public final void cancelTask() {
		if (running) {
			// cancel(false) does not interrupt compute; once it returns, onCancelled runs instead
			// of onPostExecute, so onComplete is skipped.
			cancel(false);
			running = false;
		}
	}

	public final void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected final Object doInBackground(Integer... values) {
		running = true;
		// compute's return value is discarded, so onPostExecute always receives null.
		if (callback != null)
			callback.compute();
		running = false;
		return null;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		if(callback!=null)
		callback = null;
		running = false;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onComplete();
			callback = null;
		}
		running = false;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}

}
