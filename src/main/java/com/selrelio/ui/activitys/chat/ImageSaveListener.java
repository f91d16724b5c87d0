/*
 * Saves an image that the image loader has finished loading into the device's media store. It then
 * asks the media scanner to pick the image up and tells the user to look in the system albums.
 * ViewPagerImageActivity's save action starts it, and it closes that activity's popup menu when
 * done.
 */
package com.selrelio.ui.activitys.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selrelio.solmevex.R;

final class ImageSaveListener extends SimpleImageLoadingListener {

    final ViewPagerImageActivity activity;

    ImageSaveListener(final ViewPagerImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // insertImage stores the bitmap with an empty title and description and returns the new
        // entry's URI as a string, or null if the insert fails.
        String url = MediaStore.Images.Media.insertImage(this.activity.getContentResolver(),
                loadedImage,
                "",
                "");
        Intent scannerIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        try {
            Uri scannerUri = Uri.parse("file://" + url);
            scannerIntent.setData(scannerUri);
            activity.sendBroadcast(scannerIntent);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This is inside finally, so the menu closes and the toast shows even if building or
            // sending the scan broadcast throws.
            if (this.activity.popupMenu != null && this.activity.popupMenu.isShowing()) {
                this.activity.popupMenu.dismiss();
            }
            Toast.makeText(this.activity, R.string.save_to_phone_go_to_system_albums_view, Toast.LENGTH_SHORT).show();
        }
    }
}
