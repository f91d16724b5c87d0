/*
 * Reloads the group party list through refreshPage in the background. Only on success does it end
 * the refresh indicator and notify the adapter, and the adapter may still be null if the initial
 * load has not succeeded.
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
        Boolean refreshed = (Boolean)result;
        super.onPostExecute(refreshed);
        if(refreshed.booleanValue()){
            activity.listView.onRefreshComplete();
            if(activity.adapter != null){
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
