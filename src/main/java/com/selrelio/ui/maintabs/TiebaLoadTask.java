/*
 * First load of the topic list. It shows the loading view and runs loadTopics in the background.
 * On success it marks group headers in tiebaList and attaches a new TiebaAdapter; on failure it
 * shows a toast and the bad-network view.
 */
package com.selrelio.ui.maintabs;

import android.os.AsyncTask;

import com.selrelio.adapter.TiebaAdapter;

final class TiebaLoadTask extends AsyncTask<Void, Void, Boolean> {
    final TiebaListActivity activity;

    TiebaLoadTask(TiebaListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return activity.loadTopics();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (!result) {
            activity.showToastMessage("网络不稳定...");
            activity.loadingView.showBadNetwork();
            return;
        }
        // The header marking below requires tiebaList to hold at least one entry after a
        // successful load, because get(0) is called unconditionally.
        activity.loadingView.hide();
        // group headers at the start and at one and two thirds of the list
        activity.tiebaList.get(0).isshowgroup = 1;
        activity.tiebaList.get(0).groupname = "热门话题";
        int topicCount = activity.tiebaList.size();
        int pos1 = topicCount / 3;
        // Example: 9 topics give pos1 = 3 and pos2 = 6, so headers land at 0, 3 and 6. With 5
        // topics pos1 = 1 is skipped, but pos2 = 2 still gets a header. With fewer than 3 topics
        // both are 0, and only index 0 is marked.
        if (pos1 > 1) {
            activity.tiebaList.get(pos1).isshowgroup = 1;
            activity.tiebaList.get(pos1).groupname = "本地";
        }
        int pos2 = pos1 * 2;
        if (pos2 > 1) {
            activity.tiebaList.get(pos2).isshowgroup = 1;
            activity.tiebaList.get(pos2).groupname = "其他";
        }
        activity.adapter = new TiebaAdapter(activity.context, activity.tiebaList);
        activity.listView.setAdapter(activity.adapter);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.loadingView.showLoading();
    }
}
