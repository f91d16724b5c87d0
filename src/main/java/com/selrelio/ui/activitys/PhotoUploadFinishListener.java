/*
 * Turns the result of a multi-file upload into a message for the activity's photoHandler that
 * carries the ids of the uploaded files.
 */
package com.selrelio.ui.activitys;

import android.os.Bundle;
import android.os.Message;

import com.solmevex.fastdfs.model.FileInfo;
import com.selrelio.utils.FileDownload_Upload;

import java.util.ArrayList;

final class PhotoUploadFinishListener implements FileDownload_Upload.FileFinishListener {
	private final SelfDynamicPhotoSelectActivity activity;

	PhotoUploadFinishListener(SelfDynamicPhotoSelectActivity selfDynamicPhotoSelectActivity) {
		activity = selfDynamicPhotoSelectActivity;
	}

	/**
	 * Single-file completions are ignored; only the batch callback sends anything.
	 */
	@Override
	public final void finish(FileInfo info) {
	}

	@Override
	public final void finishs(ArrayList<FileInfo> files) {
		// The ids keep the order of the files list, and an empty list sends an empty array.
		final String[] ids = new String[files.size()];
		for (int i = 0; i < files.size(); i++) {
			ids[i] = files.get(i).getId();
		}
		Bundle bundle = new Bundle();
		bundle.putStringArray("ids", ids);

		Message msg = new Message();
		msg.setData(bundle);
		msg.what = 1;
		// photoHandler receives what 1 with the ids under the key "ids".
		activity.photoHandler.sendMessage(msg);
	}
}
