/*
 * Reloads nearby people from loadNearbyFromAssets in the background, then updates the list. On
 * failure it shows a toast; on success it notifies the existing adapter, or creates one over users
 * and binds it.
 */
package com.selrelio.ui.maintabs;

import android.os.AsyncTask;

import com.selrelio.adapter.NearbyPeopleAdapter;

final class NearbyPeopleDataLoadTask extends AsyncTask {
    final NearbyPeopleActivity activity;

    NearbyPeopleDataLoadTask(NearbyPeopleActivity aty) {
        activity = aty;
    }

    @Override
    protected    final Object doInBackground(Object params[]){
        return activity.loadNearbyFromAssets();
    }

    @Override
    protected    final void onPostExecute(Object result){
        Boolean loaded = (Boolean)result;
        super.onPostExecute(loaded);
        if(!loaded.booleanValue())
        {
            activity.showToastMessage("\u6570\u636E\u52A0\u8F7D\u5931\u8D25...");
        } else
        if(activity.userAdapter != null){
            activity.userAdapter.notifyDataSetChanged();
        } else{
            activity.userAdapter = new NearbyPeopleAdapter(activity.context, activity.users);
            activity.refreshListView.setAdapter(activity.userAdapter);
        }
        // The refresh indicator is ended on both outcomes, so a failed load still finishes the
        // pull-to-refresh.
        activity.refreshListView.onRefreshComplete();
    }
    @Override
    protected    final void onPreExecute(){
        super.onPreExecute();
    }
}
