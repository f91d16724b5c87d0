/*
 * Handles the delete-photo dialog's negative button by only dismissing the dialog, leaving the
 * grid items and paths untouched.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ReleaseSelfDynamicActivity activity;

    DismissDialogListener(ReleaseSelfDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
