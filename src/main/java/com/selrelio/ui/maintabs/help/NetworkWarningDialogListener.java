/*
 * Button handler for the network warning shown after a failed profile load. It closes the dialog
 * and then finishes the activity, whose context the callback holds.
 */
package com.selrelio.ui.maintabs.help;

import android.app.Activity;
import android.content.DialogInterface;

final class NetworkWarningDialogListener implements DialogInterface.OnClickListener {
    final ProfileLoadCallback callback;
    
    NetworkWarningDialogListener(ProfileLoadCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((Activity) (callback.activity.context)).finish();
    }
}
