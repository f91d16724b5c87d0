/*
 * Decides what a tap on the input screen's image grid does: open the gallery picker, report that
 * the list is full, or ask to delete the tapped photo. Deletion goes through a confirm dialog
 * whose buttons hand off to the delete and dismiss listeners.
 */
package com.selrelio.ui.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selrelio.solmevex.R;

final class InputItemClickListener implements AdapterView.OnItemClickListener {
  InputActivity activity;

  InputItemClickListener(InputActivity activity) {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Branch order matters. A tap on the last entry while the limit flag is clear opens the
    // picker. Otherwise a list of exactly 10 entries only shows the full toast, and any other tap
    // asks to delete that position.
    if ((position == activity.imageData.size() - 1) && !activity.imageLimitReached) {
      Toast.makeText(activity, "添加图片", Toast.LENGTH_SHORT).show();
      Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      // The picked image comes back to the activity's onActivityResult with request code 1.
      activity.startActivityForResult(intent, 1);
    } else if (activity.imageData.size() == 10) {
      Toast.makeText(activity, "图片数9张已满", Toast.LENGTH_SHORT).show();
    } else {
      askForDelete(position);
    }
  }

  private void askForDelete(int position) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder = builder.setMessage(activity.getResources().getString(R.string.are_you_sure_to_delete));
    builder = builder.setTitle(activity.getResources().getString(R.string.tips));
    builder =
        builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DeletePhotoConfirmListener(
            activity, position));
    builder =
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DismissDialogListener(
            activity));
    builder.create().show();
  }
}
