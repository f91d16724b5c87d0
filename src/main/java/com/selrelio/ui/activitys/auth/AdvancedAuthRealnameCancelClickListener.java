/*
 * Dialog button listener for the realname upload screen that only closes the dialog, leaving the
 * activity's images, paths and fields as they were.
 */
package com.selrelio.ui.activitys.auth;

import android.content.DialogInterface;

final class AdvancedAuthRealnameCancelClickListener implements DialogInterface.OnClickListener {
    final AdvancedAuthRealnameUploadActivity activity;

    AdvancedAuthRealnameCancelClickListener(AdvancedAuthRealnameUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
