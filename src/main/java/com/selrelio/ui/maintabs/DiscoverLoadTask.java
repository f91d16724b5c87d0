/*
 * Runs the activity's loadData on a background thread. Only when it reports true does it build a
 * new DiscoverAdapter on the UI thread and attach it to the list.
 */
package com.selrelio.ui.maintabs;

import android.os.AsyncTask;

final class DiscoverLoadTask extends AsyncTask<Void, Void, Boolean> {
	final DiscoverActivity activity;

	DiscoverLoadTask(DiscoverActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		return activity.loadData();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// On false the list keeps whatever adapter it already had, and nothing is shown to the
		// user.
		if (result) {
			activity.adapter = new DiscoverAdapter(activity);
			activity.listView.setAdapter(activity.adapter);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
