package com.selrelio.ui.maintabs;

import android.os.AsyncTask;

final class GroupPartyRefreshTask extends AsyncTask{
    final GroupPartyListActivity activity;

    GroupPartyRefreshTask(GroupPartyListActivity aty) {
        activity = aty;
    }

    @Override
    protected    final Object doInBackground(Object aobj[]){
        return activity.refreshPage();
    }

    @Override
    protected    final void onPostExecute(Object obj){
        Boolean boolean1 = (Boolean)obj;
        super.onPostExecute(boolean1);
        // Only a true result completes the pull-to-refresh and redraws the list.
        if(boolean1.booleanValue()){
            activity.listView.onRefreshComplete();
            if(activity.adapter != null){
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
