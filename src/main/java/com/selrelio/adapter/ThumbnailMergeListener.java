/*
 * Collects the files of a finished multi-file download, decodes each into a bitmap and merges them
 * into one thumbnail. It then sends the result to the adapter's handler tagged with the row
 * position. The single-file callback does nothing.
 */
package com.selrelio.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.solmevex.fastdfs.model.FileInfo;
import com.selrelio.utils.FileDownload_Upload.FileFinishListener;
import com.selrelio.utils.ImageUtil;

import java.util.ArrayList;

final class ThumbnailMergeListener implements FileFinishListener {
    final SelfDynamicAdapter adapter;
    private final int position;

    ThumbnailMergeListener(SelfDynamicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void finish(FileInfo fileInfo) {
    }

    @Override
    public final void finishs(ArrayList<FileInfo> files) {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (int i = 0; i < files.size(); i++) {
            String filePath = files.get(i).getPath() + "/" + files.get(i).getName();
            // Files that cannot be decoded, with a null result, are left out, so the merge gets
            // only the readable images, possibly none.
            if (BitmapFactory.decodeFile(filePath) != null) {
                bitmaps.add(BitmapFactory.decodeFile(filePath));
            }

        }

        Bitmap bitmap = ImageUtil.mergeThumbnailBitmap(bitmaps);
        Bundle data = new Bundle();
        // The handler reads the bitmap under "bitmap" and the row under "postion", spelled this
        // way, with what = 1. Changing these keys breaks the receiver.
        data.putParcelable("bitmap", bitmap);
        data.putInt("postion", position);
        Message msg = new Message();
        msg.setData(data);
        msg.what = 1;
        // Sending through the handler makes the merged bitmap arrive on the handler's own looper
        // thread, not on the thread that made this call.
        adapter.handler.sendMessage(msg);
    }
}
