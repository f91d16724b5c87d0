package com.selrelio.ui.activitys.auth;

import android.content.DialogInterface;

final class AdvancedAuthRealnameDeleteClickListener implements DialogInterface.OnClickListener {
    final AdvancedAuthRealnameUploadActivity activity;
    private final int imageIndex;

    AdvancedAuthRealnameDeleteClickListener(AdvancedAuthRealnameUploadActivity activity,
            int index) {
        this.activity = activity;
        this.imageIndex = index;
    }

    /**
     * Index 0 clears the front slot (message 12), and any other index clears the back slot (13).
     * The path slot at the same index is then emptied, and a failure is only printed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.imageIndex == 0) {
            activity.uploadHandler.sendEmptyMessage(12);
        } else {
            activity.uploadHandler.sendEmptyMessage(13);
        }
        try {
            activity.uploadedPaths.set(this.imageIndex, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
