package com.selrelio.base;

/**
 * Two-step work contract used by BackgroundTask: compute runs on the worker thread, and onComplete
 * runs afterwards on the main thread.
 */
public interface TaskCallback {

	public Object compute();

	public void onComplete();
}
