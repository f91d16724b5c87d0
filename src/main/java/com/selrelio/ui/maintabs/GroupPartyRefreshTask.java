/*
 * Runs the activity's page refresh on a background thread, then on the UI thread ends the list's
 * pull-to-refresh and reloads the adapter when refreshPage reports success.
 */
package com.selrelio.ui.maintabs;

import android.os.AsyncTask;

final class GroupPartyRefreshTask extends AsyncTask{
    final GroupPartyListActivity activity;

    GroupPartyRefreshTask(GroupPartyListActivity aty) {
        activity = aty;
    }

    @Override
    protected    final Object doInBackground(Object params[]){
        return activity.refreshPage();
    }

    @Override
    protected    final void onPostExecute(Object result){
        // The Object passed here is what refreshPage returned, read as a Boolean.
        Boolean refreshed = (Boolean)result;
        super.onPostExecute(refreshed);
        // The pull-to-refresh completes either way; only a true result redraws the list.
        activity.listView.onRefreshComplete();
        if(refreshed.booleanValue()){
            // With no adapter set yet, nothing is notified.
            if(activity.adapter != null){
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
