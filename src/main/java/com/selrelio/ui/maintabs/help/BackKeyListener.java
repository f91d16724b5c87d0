/*
 * Key listener for a dialog on the create screen. The search key is swallowed, and any other key
 * event closes the dialog and finishes the activity. Both branches return true.
 */
package com.selrelio.ui.maintabs.help;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final HelpCreateOtherActivity activity;
    
    BackKeyListener(HelpCreateOtherActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            dialog.dismiss();
            activity.finish();
            return true;
        }
    }
}
