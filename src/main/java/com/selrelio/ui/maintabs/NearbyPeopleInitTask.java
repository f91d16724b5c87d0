/*
 * Performs the first load of nearby people. It shows the loading view and calls
 * loadNearbyFromAssets in the background. On failure it then shows a toast and the bad-network
 * state; on success it hides the loading view and binds a new adapter over users. Unlike
 * NearbyPeopleDataLoadTask, it always creates a new adapter and does not touch the refresh
 * indicator.
 */
package com.selrelio.ui.maintabs;

import android.os.AsyncTask;

import com.selrelio.adapter.NearbyPeopleAdapter;

final class NearbyPeopleInitTask extends AsyncTask{
    final NearbyPeopleActivity activity;

    NearbyPeopleInitTask(NearbyPeopleActivity aty) {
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
        if(!loaded.booleanValue()){
            activity.showToastMessage("\u6570\u636E\u52A0\u8F7D\u5931\u8D25...");
            activity.loadingView.showBadNetwork();
        } else
        {
            activity.loadingView.hide();
            activity.userAdapter = new NearbyPeopleAdapter(activity.context, activity.users);
            activity.refreshListView.setAdapter(activity.userAdapter);
        }
    }

    @Override
    protected    final void onPreExecute(){
        super.onPreExecute();
        activity.loadingView.showLoading();
    }
}
