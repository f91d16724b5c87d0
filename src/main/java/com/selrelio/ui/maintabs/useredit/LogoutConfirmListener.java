/*
 * Dialog button listener that asks the profile, first-tab and my-page screens to refresh through
 * their static methods and then finishes the edit screen's activity.
 */
package com.selrelio.ui.maintabs.useredit;

import android.app.Activity;
import android.content.DialogInterface;

import com.selrelio.ui.activitys.my.MyMainActivity;
import com.selrelio.ui.maintabs.FirstActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;

final class LogoutConfirmListener implements DialogInterface.OnClickListener{

    final UserProfileEditActivity editActivity;

    LogoutConfirmListener(UserProfileEditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button wired to this listener runs the refreshes and
        // the finish.
        UserProfileActivity.refreshInstance();
        FirstActivity.refresh();
        MyMainActivity.refreshCurrent();
        ((Activity) editActivity.context).finish();
    }
}
