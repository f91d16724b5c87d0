/*
 * Appends the next page of group parties through appendPage in the background, then ends the
 * pull-to-refresh indicator and notifies the adapter. The Boolean result is not checked, so the
 * adapter is notified even when loading fails.
 */
package com.selrelio.ui.maintabs;

import android.os.AsyncTask;

final class GroupPartyMemberLoadTask extends AsyncTask{
    final GroupPartyListActivity activity;

    GroupPartyMemberLoadTask(GroupPartyListActivity aty) {
        activity = aty;
    }

    @Override
    protected    final Object doInBackground(Object params[]){
        return activity.appendPage();
    }

    @Override
    protected    final void onPostExecute(Object result){
        super.onPostExecute((Boolean)result);
        activity.listView.onRefreshComplete();
        activity.adapter.notifyDataSetChanged();
    }
}
