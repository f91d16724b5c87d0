/*
 * Holds the pull-to-refresh indicator for two seconds and then ends it, without loading anything.
 */
package com.selrelio.ui.maintabs;

import android.os.AsyncTask;

final class NearbyPeopleLoadTask extends AsyncTask{
    final NearbyPeopleActivity activity;

    NearbyPeopleLoadTask(NearbyPeopleActivity aty) {
        activity = aty;
    }

    // waits briefly so the refresh indicator stays visible
    private static Boolean sleepBriefly(){
        try {
            Thread.sleep(2000L);
        }
        catch(InterruptedException ex){}
        // The null return reaches onPostExecute, where casting null to Boolean is legal and no
        // unboxing happens.
        return null;
    }

    @Override
    protected    final Object doInBackground(Object params[]){
        return sleepBriefly();
    }

    @Override
    protected    final void onPostExecute(Object result){
        super.onPostExecute((Boolean)result);
        activity.refreshListView.onRefreshComplete();
    }
}
