/*
 * Background task whose background step does nothing; its only effect is calling refreshViews() on
 * the UI thread when onPostExecute runs.
 */
package com.selrelio.ui.activitys;

import android.os.AsyncTask;

final class PhotoLoadTask extends AsyncTask<Object, Void, Void> {
	final SelfPhotosActivity activity;

	PhotoLoadTask(SelfPhotosActivity selfPhotosActivity) {
		activity = selfPhotosActivity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Void doInBackground(Object... objs) {
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		activity.refreshViews();
	}
}
