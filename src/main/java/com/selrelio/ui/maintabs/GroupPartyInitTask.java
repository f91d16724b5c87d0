/*
 * Performs the first load of the group party list. It shows the loading view, calls refreshPage
 * off the main thread, and then either shows a toast and the bad-network state or hides the
 * loading view and builds a fresh adapter over groupPartyList.
 */
package com.selrelio.ui.maintabs;

import android.os.AsyncTask;

import com.selrelio.adapter.GroupPartyAdapter;

final class GroupPartyInitTask extends AsyncTask{
    final GroupPartyListActivity activity;

    GroupPartyInitTask(GroupPartyListActivity aty) {
        activity = aty;
    }

    @Override
    protected    final Object doInBackground(Object params[]){
        return activity.refreshPage();
    }

    @Override
    protected    final void onPostExecute(Object result){
        Boolean loaded = (Boolean)result;
        super.onPostExecute(loaded);
        if(!loaded.booleanValue()){
            activity.showToastMessage("\u7F51\u7EDC\u4E0D\u7A33\u5B9A...");
            activity.loadingView.showBadNetwork();
        } else
        {
            activity.loadingView.hide();
            // The adapter is created only on success. GroupPartyRefreshTask tolerates a null
            // adapter, but GroupPartyMemberLoadTask calls it directly.
            activity.adapter = new GroupPartyAdapter(activity.context, activity.groupPartyList);
            activity.listView.setAdapter(activity.adapter);
        }
    }

    @Override
    protected    final void onPreExecute(){
        super.onPreExecute();
        activity.loadingView.showLoading();
    }
}
