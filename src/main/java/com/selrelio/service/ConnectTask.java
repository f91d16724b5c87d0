/*
 * Runs SocketManager's ensureConnected on an AsyncTask background thread, so the connect attempt
 * stays off the calling thread, and returns no result.
 */
package com.selrelio.service;

import android.os.AsyncTask;

import com.selrelio.service.net.SocketManager;

final class ConnectTask extends AsyncTask<Object, Object, Object> {
	final IMService service;

	ConnectTask(IMService service) {
		this.service = service;
	}

	@Override
	protected final 
	Object doInBackground(Object... params) {
		SocketManager.getInstance().ensureConnected();

		return null;
	}
}
