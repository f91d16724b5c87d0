package com.selrelio.ui.maintabs;

import android.os.AsyncTask;

/**
 * Loads nothing: it waits two seconds on a worker thread, then ends the pull-to-refresh.
 */
final class VipUserLoadTask extends AsyncTask{
    final VipUserListActivity activity;

    VipUserLoadTask(VipUserListActivity aty) {
        activity = aty;
    }

    // waits briefly so the refresh indicator stays visible
    private static Boolean sleepBriefly(){
        try {
            Thread.sleep(2000L);
        }
        catch(InterruptedException ex){}
        // Always null. An interrupt only ends the wait early.
        return null;
    }

    @Override
    protected    final Object doInBackground(Object params[]){
        return sleepBriefly();
    }

    @Override
    protected    final void onPostExecute(Object result){
        // result is always null here, and casting null to Boolean is allowed.
        super.onPostExecute((Boolean)result);
        activity.listView.onRefreshComplete();
    }
}
