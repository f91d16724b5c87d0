package com.selrelio.ui.activitys.my.self_dynamic;

import com.solmevex.fastdfs.model.FileInfo;
import com.selrelio.entity.SelfDynamic;
import com.selrelio.network.request.DynamicPublishRequest;
import com.selrelio.utils.FileDownload_Upload;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;

final class UploadFinishListener implements FileDownload_Upload.FileFinishListener {
    final ReleaseSelfDynamicActivity activity;

    UploadFinishListener(ReleaseSelfDynamicActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing. Publishing happens only in finishs, which receives the whole list of uploaded
     * files.
     */
    @Override
    public final void finish(FileInfo fileInfo) {
    }

    @Override
    public final void finishs(ArrayList<FileInfo> files) {
        // fileIds and imageUrls get the same ids in upload order. The request sends the array, and
        // the local record keeps the list.
        String[] fileIds = new String[files.size()];
        ArrayList<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            fileIds[i] = files.get(i).getId();
            imageUrls.add(files.get(i).getId());
        }
        this.activity.dynamic = new SelfDynamic();
        this.activity.dynamic.desc = this.activity.descEdit.getText().toString();
        this.activity.dynamic.userId = JHDDataManager.getInstance().getUser().userID;
        // The record's time comes from the device clock in milliseconds at this moment, not from
        // the server.
        this.activity.dynamic.time = System.currentTimeMillis();
        this.activity.dynamic.imageUrls = imageUrls;
        // a new post has no comments or praises yet (not the -1 "unknown" that the detail screen counts on from)
        this.activity.dynamic.comment_count = 0;
        this.activity.dynamic.praise_count = 0;
        // sent once the post it answers for is built (the reply sets its id on the main thread)
        DynamicPublishRequest publishRequest = new DynamicPublishRequest(this.activity.requestCallback, this.activity.descEdit.getText().toString(), fileIds);
        publishRequest.execute(publishRequest.requestParams);
    }
}
