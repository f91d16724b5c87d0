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

	public final void finish(FileInfo fileinfo) {
	}

	/**
	 * Decodes each file from path + "/" + name; for example "/sdcard/x" and "a.jpg" give
	 * "/sdcard/x/a.jpg". Output order follows the input list, and a file that fails to decode adds
	 * null.
	 */
	public final void finishs(ArrayList arraylist) {
		ArrayList arraylist1 = new ArrayList();
		for(int i = 0; i < arraylist.size(); i++)
			arraylist1.add(BitmapFactory.decodeFile((new StringBuilder(String.valueOf(((FileInfo)arraylist.get(i))
					.getPath()))).append("/").append(((FileInfo)arraylist.get(i)).getName()).toString()));

		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("bitmaps", arraylist1);
		Message message = new Message();
		message.setData(bundle);
		message.what = 2;
		// Handing the bitmaps over as message 2 makes addPhotos run on handler2's thread, not on
		// the calling one.
		activity.handler2.sendMessage(message);
	}

}
