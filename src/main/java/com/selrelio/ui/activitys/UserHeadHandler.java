/*
 * Applies request results to the head-image browser. Set-head moves the current album to the front
 * and delete removes it, and both then finish the activity. Message 9994 counts down pending image
 * loads.
 */
package com.selrelio.ui.activitys;

import android.os.Handler;
import android.os.Message;

import com.selrelio.entity.Album;

final class UserHeadHandler extends Handler {
  ImageBrowserForUserHeadActivity activity;

  UserHeadHandler(ImageBrowserForUserHeadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 9993: // set as user head: move the picture to the front
        Album album = activity.albums.get(activity.currentPosition);
        activity.albums.remove(activity.currentPosition);
        activity.albums.add(0, album);
        activity.finish();
        break;
      case 9992: // picture deleted
        activity.albums.remove(activity.currentPosition);
        activity.finish();
        break;
      case 9994: // one picture finished loading
        activity.pendingCount--;
        // Two started loads give a count of 2. The first 9994 leaves 1, and the second reaches 0
        // and updates the buttons. Clamping to 0 stops extra messages from pushing the count
        // negative.
        if (activity.pendingCount <= 0) {
          activity.updateButtons();
          activity.pendingCount = 0;
        }
        break;

      default:
        break;
    }
  }
}
