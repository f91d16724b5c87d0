/*
 * Waits 3000 ms on whatever thread runs it, then stores the current user, possibly null, on
 * MainTabActivity. If a user is logged in, it constructs an AppUpdater with the app's version name
 * and that user's ID. Any exception, including an interrupted sleep, is only printed.
 */
package com.selrelio.ui.maintabs;

import com.selrelio.ui.activitys.my.set.AppUpdater;
import com.selrelio.utils.JHDDataManager;

final class MainTabVersionCheckRunnable implements Runnable {
    final MainTabActivity activity;

    MainTabVersionCheckRunnable(MainTabActivity aty) {
        activity = aty;
    }

    @Override
    public    final void run(){
        try{
          Thread.sleep(3000L);
          activity.user = JHDDataManager.getInstance().getUser();
          if(activity.user != null){
              new AppUpdater(activity, (activity.getPackageManager()).getPackageInfo(activity.getPackageName(), 0).versionName, activity.user.userID, activity);
          }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return;
    }
}
