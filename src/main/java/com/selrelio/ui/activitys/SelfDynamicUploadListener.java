/*
 * Receives file results from FileDownload_Upload. Only the batch callback acts: it decodes each
 * file into a bitmap and posts the bitmaps with their paths to the activity's photoHandler as
 * message 2.
 */
package com.selrelio.ui.activitys;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.solmevex.fastdfs.model.FileInfo;
import com.selrelio.utils.FileDownload_Upload;

import java.util.ArrayList;

final class SelfDynamicUploadListener implements FileDownload_Upload.FileFinishListener{
	
	final SelfDynamicPhotoSelectActivity activity;
	
	SelfDynamicUploadListener(SelfDynamicPhotoSelectActivity selfdynamicphotoselectactivity) {
		activity = selfdynamicphotoselectactivity;
	}

	/**
	 * Does nothing, so single-file results never reach the activity.
	 */
	public final void finish(FileInfo fileinfo) {
	}

	public final void finishs(ArrayList files) {
		ArrayList bitmaps = new ArrayList();
		ArrayList<String> paths = new ArrayList<String>();
		for(int i = 0; i < files.size(); i++) {
			// Joins directory and name, for example "/a/b" and "c.jpg" give "/a/b/c.jpg". A null
			// from decodeFile is still added, which keeps bitmaps and paths index-aligned.
			paths.add(((FileInfo)files.get(i)).getPath() + "/" + ((FileInfo)files.get(i)).getName());
			bitmaps.add(BitmapFactory.decodeFile(paths.get(i)));
		}

		Bundle bundle = new Bundle();
		// These keys must match the ones the handler reads for message 2.
		bundle.putParcelableArrayList("bitmaps", bitmaps);
		bundle.putStringArrayList("paths", paths);
		Message message = new Message();
		message.setData(bundle);
		message.what = 2;
		// Handing the bitmaps over as message 2 makes addPhotos run on photoHandler's thread, not on
		// the calling one.
		activity.photoHandler.sendMessage(message);
	}

}
