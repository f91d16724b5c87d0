/*
 * Applies changes to the realname upload screen on the handler's thread, keyed by message code: 12
 * and 13 reset the front or back slot to its placeholder, 2323 shows stored images, and 2324 fills
 * in the name and ID number. Any exception inside a case is printed and swallowed, so a bad
 * message leaves the views part-updated rather than ending the process.
 */
package com.selrelio.ui.activitys.auth;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selrelio.solmevex.R;

import java.util.ArrayList;

final class AdvancedAuthRealnameUploadHandler extends Handler {
    final AdvancedAuthRealnameUploadActivity activity;

    AdvancedAuthRealnameUploadHandler(AdvancedAuthRealnameUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            final Bundle data = msg.getData();
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    activity.frontImage.setImageResource(R.drawable.realname_auth_front);
                    activity.frontImage.setTag(0);
                    activity.frontImageDel.setVisibility(View.GONE);
                    break;
                case 13:
                    activity.oppositeImage.setImageResource(R.drawable.realname_auth_opposite);
                    activity.oppositeImage.setTag(0);
                    activity.oppositeImageDel.setVisibility(View.GONE);
                    break;
                case 2323:
                    // Images are shown only for a loaded record (non-zero user_id) in state 2, 3
                    // or 4; both text fields are locked first, and state 4 (refused) unlocks them
                    // again.
                    if (activity.userAuth != null && activity.userAuth.user_id != 0
                            && (activity.userAuth.state == 2 || activity.userAuth.state == 3 || activity.userAuth.state == 4)) {
                        activity.realnameEdit.setEnabled(false);
                        activity.identityNumEdit.setEnabled(false);
                        final ArrayList<String> paths = data.getStringArrayList("paths");
                        // paths needs at least two entries, index 0 for the front and 1 for the
                        // back; with fewer, the exception is caught below, possibly after the
                        // front image was already set.
                        activity.frontImage.setImageBitmap(BitmapFactory.decodeFile(paths.get(0)));
                        activity.oppositeImage.setImageBitmap(BitmapFactory.decodeFile(paths.get(1)));
                        if (activity.userAuth.state == 4) {
                            activity.realnameEdit.setEnabled(true);
                            activity.identityNumEdit.setEnabled(true);
                        }
                    }
                    break;
                case 2324:
                    final String realname = data.getString("realname");
                    final String identity = data.getString("identity");
                    activity.realnameEdit.setText(realname);
                    activity.identityNumEdit.setText(identity);
                    break;
                default:
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
