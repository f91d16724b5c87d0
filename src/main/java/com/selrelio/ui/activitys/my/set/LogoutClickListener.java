/*
 * Confirms a logout from a dialog. It closes the dialog, clears the stored login-success flag and
 * opens LoginActivity with an exitToLogin extra. It then finishes the settings activity, so
 * pressing back from the login screen does not return to it.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.DialogInterface;
import android.content.Intent;

import com.selrelio.pref.SessionPrefs;
import com.selrelio.ui.activitys.login.LoginActivity;

final class LogoutClickListener implements DialogInterface.OnClickListener {

    final SetMainActivity activity;

    LogoutClickListener(final SetMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        SessionPrefs.setLoginSuccess(false);
        final Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("exitToLogin", "11");
        activity.startActivity(intent);
        activity.finish();
    }
}
