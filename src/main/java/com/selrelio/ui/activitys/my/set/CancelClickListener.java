/*
 * Dismisses the dialog whose button was pressed and does nothing more; onClick never reads the
 * stored SetMainActivity reference.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final SetMainActivity activity;

    CancelClickListener(final SetMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
