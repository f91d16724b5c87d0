/*
 * Loads topics off the main thread through the activity, then ends the list's refresh and
 * refreshes the adapter on success.
 */
package com.selrelio.ui.maintabs;

import android.os.AsyncTask;

final class TiebaReloadTask extends AsyncTask<Void, Void, Boolean> {
    final TiebaListActivity activity;

    TiebaReloadTask(TiebaListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return activity.loadTopics();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Runs whether or not loading succeeded, so the refresh indicator stops either way.
        activity.listView.onRefreshComplete();
        if (result) {
            if(activity.adapter != null){
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
