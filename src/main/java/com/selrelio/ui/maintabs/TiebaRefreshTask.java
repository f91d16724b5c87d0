/*
 * Fetches more topics with loadMoreTopics in the background. Afterwards it always ends the
 * pull-to-refresh and redraws the existing adapter, whether or not the fetch succeeded.
 */
package com.selrelio.ui.maintabs;

import android.os.AsyncTask;

final class TiebaRefreshTask extends AsyncTask<Void, Void, Boolean> {
    final TiebaListActivity activity;

    TiebaRefreshTask(TiebaListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return activity.loadMoreTopics();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        activity.listView.onRefreshComplete();
        // Requires adapter to be set already, by an earlier successful TiebaLoadTask.
        activity.adapter.notifyDataSetChanged();
    }
}
