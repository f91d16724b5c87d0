/*
 * Handles taps on the release screen's photo grid. The first cell opens the photo picker unless
 * the photo limit is reached, and any other cell asks whether to delete that photo.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selrelio.solmevex.R;
import com.selrelio.utils.Utils;

final class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {
    final ReleaseSelfDynamicActivity activity;

    PhotoGridItemClickListener(ReleaseSelfDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The limit comes from a string resource, so parseInt throws NumberFormatException unless
        // the resource holds a plain integer.
        int max = Integer.parseInt(this.activity.getString(R.string.upload_image_max_number));
        // gridItems holds the add-photo cell at index 0 plus one entry per photo. With a max of 9,
        // ten items means nine photos, and a click on the add-photo cell is refused.
        if (position == 0 && this.activity.gridItems.size() > max) {
            Toast.makeText(this.activity.context, this.activity.getResources().getString(R.string.max_upload_image_text) + max + this.activity.getResources().getString(R.string.number_image_text), Toast.LENGTH_LONG).show();
            return;
        }
        // Below the limit, the picker popup is placed at the bottom centre of the window that
        // holds the photo grid, and the keyboard is hidden.
        if (position == 0) {
            this.activity.photoPicker.showAtLocation((View) this.activity.findViewById(R.id.photos_gridview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            Utils.hideKeyboard(this.activity.activity);
            return;
        }
        ReleaseSelfDynamicActivity activity = this.activity;
        AlertDialog.Builder build = new AlertDialog.Builder(activity);
        build.setMessage(activity.getResources().getString(R.string.are_you_sure_to_delete));
        build.setTitle(activity.getResources().getString(R.string.tips));
        // Both dialog buttons get their own listener. Confirming passes the tapped position to
        // DeletePhotoListener, which removes that photo, and cancelling only dismisses the dialog.
        build.setPositiveButton(activity.getResources().getString(R.string.ok), new DeletePhotoListener(activity, position));
        build.setNegativeButton(activity.getResources().getString(R.string.cancel), new DismissDialogListener(activity));
        build.create().show();
    }
}
