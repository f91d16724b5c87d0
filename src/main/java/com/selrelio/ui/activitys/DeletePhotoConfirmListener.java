/*
 * Handles the OK button of the delete-photo dialog: it removes the chosen entry from the
 * activity's image list, puts the add-photo item back at the end when the list was at its limit,
 * then has the activity recount and redraw.
 */
package com.selrelio.ui.activitys;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import java.util.HashMap;

final class DeletePhotoConfirmListener implements DialogInterface.OnClickListener {
  InputActivity activity;
  private final int position;

  DeletePhotoConfirmListener(InputActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // Position must still index the list the dialog was built for, or remove throws
    // IndexOutOfBoundsException.
    if (activity.imageLimitReached) {
      // the list was full: put the "add photo" item back at the end
      activity.imageData.remove(position);
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("itemImage", activity.addPhotoBitmap);
      activity.imageData.add(activity.imageData.size(), map);
    } else {
      activity.imageData.remove(position);
    }
    activity.judgeImageCount();
    activity.imageAdapter.notifyDataSetChanged();
  }
}
