/*
 * Turns the batch of files reported finished for a realname auth into local paths and decoded
 * bitmaps, then passes them in a Bundle to the activity's uploadHandler as message 2323. That
 * handler reads only the paths and decodes the first two again as the front and back images.
 */
package com.selrelio.ui.activitys.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.solmevex.fastdfs.model.FileInfo;
import com.selrelio.utils.FileDownload_Upload.FileFinishListener;

import java.util.ArrayList;

/**
 * Builds each local file path as path + "/" + name and posts the list to uploadHandler as message 2323.
 */
final class AdvancedAuthRealnameUploadFinishListener implements FileFinishListener {
    final AdvancedAuthRealnameUploadActivity activity;

    AdvancedAuthRealnameUploadFinishListener(AdvancedAuthRealnameUploadActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the batch callback acts; single-file completions are ignored.
     */
    @Override
    public void finish(FileInfo fileInfo) {
    }

    @Override
    public void finishs(ArrayList<FileInfo> infos) {
        final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        final ArrayList<String> filepaths = new ArrayList<String>();

        for (int index = 0; index < infos.size(); index++) {
            FileInfo fileInfo = infos.get(index);
            final String filepath = fileInfo.getPath() + "/" + fileInfo.getName();
            filepaths.add(filepath);

            // A file that fails to decode adds a path but no bitmap, so the two lists can differ
            // in length and no longer line up by index.
            if (BitmapFactory.decodeFile(filepath) != null) {
                bitmaps.add(BitmapFactory.decodeFile(filepath));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bitmaps", bitmaps);
        bundle.putStringArrayList("paths", filepaths);
        Message m = new Message();
        m.what = 2323;
        m.setData(bundle);
        activity.uploadHandler.sendMessage(m);
    }
}
