/*
 * Opens the gesture unlock screen for the logged-in user when that user's saved gesture setting is
 * on. It reads the info_config preferences under a key built from gesturePasswordKey plus the
 * user's userID, so each user has a separate setting. Only the stored value 1 launches
 * UnlockGesturePasswordActivity, and a missing entry reads as -1, so nothing opens when no user is
 * logged in.
 */
package com.selrelio.ui.maintabs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selrelio.config.AppPreferences;
import com.selrelio.pattern.UnlockGesturePasswordActivity;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;

final class MainTabGestureRunnable implements Runnable {
    final MainTabActivity activity;

    MainTabGestureRunnable(MainTabActivity aty) {
        activity = aty;
    }

    @Override
    public    final void run(){
        SharedPreferences sharedpreferences = activity.getSharedPreferences("info_config", Context.MODE_PRIVATE);
        Intent intent = new Intent(activity, UnlockGesturePasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(JHDDataManager.getInstance().getUser() != null){
            int gestureState = sharedpreferences.getInt(AppPreferences.gesturePasswordKey + JHDDataManager.getInstance().getUser().userID, -1);
            if(gestureState == 1)
            {
                activity.startActivity(intent);
                Logger.i("\u6253\u5F00 \u624B\u52BF\u5BC6\u7801\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
            }
        }
    }
}
