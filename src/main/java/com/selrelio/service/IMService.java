/*
 * A stateless started service: each onStartCommand launches a new ConnectTask, so several starts
 * in a row run several tasks side by side on the pool.
 */
package com.selrelio.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

/**
 * Keeps the chat connection: every start (sign-in, auto sign-in, network back) runs a
 * {@link ConnectTask}, which connects the socket unless it is already connected. Sticky, so
 * Android starts it again after killing it. Started and stopped through SocketManager.
 */
public class IMService extends Service {

	/**
	 * The intent is never read, so the null intent that a sticky restart delivers is not a
	 * problem.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// ensureConnected may wait a long time for the network, so it gets a pool thread rather
		// than the shared serial AsyncTask queue.
		new ConnectTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// only started, never bound
		return null;
	}
}
