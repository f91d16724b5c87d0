/*
 * Handles the delete-photo dialog's positive button by removing the tapped photo from both the
 * grid items and the path list, then redrawing the grid.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.content.DialogInterface;

final class DeletePhotoListener implements DialogInterface.OnClickListener {
    final ReleaseSelfDynamicActivity activity;

    private final int position;

    DeletePhotoListener(ReleaseSelfDynamicActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.gridItems.remove(this.position);
        // gridItems keeps the add-photo cell at index 0, so grid position p maps to imagePaths
        // index p - 1; position 3 removes imagePaths entry 2.
        this.activity.imagePaths.remove(this.position - 1);
        this.activity.gridAdapter.notifyDataSetChanged();
    }
}
