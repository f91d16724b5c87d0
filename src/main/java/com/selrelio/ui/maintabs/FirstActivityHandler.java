/*
 * Handles messages for FirstActivity: code 9526, which FirstActivityTabListener posts after a tab
 * switch, refreshes the activity's currentPage, and every other code is ignored.
 */
package com.selrelio.ui.maintabs;

import android.os.Handler;
import android.os.Message;

final class FirstActivityHandler extends Handler{
    final FirstActivity activity;

    FirstActivityHandler(FirstActivity aty) {
        activity = aty;
    }

    @Override
    public    final void handleMessage(Message msg){
        switch(msg.what){
        default:
            return;

        case 9526:
            activity.currentPage.refresh();

            return;


        }
    }
}
