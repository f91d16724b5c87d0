/*
 * Collects the server id of each uploaded file, in list order, into userAuth.image_urls and then
 * starts the auth submission through the activity.
 */
package com.selrelio.ui.activitys.auth;

import com.solmevex.fastdfs.model.FileInfo;
import com.selrelio.utils.FileDownload_Upload.FileFinishListener;

import java.util.ArrayList;

final class AdvancedAuthRealnameUrlsFinishListener implements FileFinishListener {
    final AdvancedAuthRealnameUploadActivity activity;

    AdvancedAuthRealnameUrlsFinishListener(AdvancedAuthRealnameUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finish(FileInfo fileInfo) {
    }

    @Override
    public void finishs(ArrayList<FileInfo> infos) {
        String[] urlStrings = new String[infos.size()];
        for (int index = 0; index < infos.size(); index++) {
            final String id = infos.get(index).getId();
            urlStrings[index] = id;
        }
        // userAuth must already be set; an empty batch still submits, with a zero-length
        // image_urls array.
        activity.userAuth.image_urls = urlStrings;
        AdvancedAuthRealnameUploadActivity.submitAuthRequest(activity);
    }
}
