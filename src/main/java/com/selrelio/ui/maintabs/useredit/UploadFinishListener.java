/*
 * Receives the result of one file upload. On failure it cancels the loading dialog and posts
 * message 1818 to the edit screen's handler; on success it notifies the screen, stores the
 * uploaded file id as imageUrl on the shared profileRequest, creating that request if needed, and
 * submits it.
 */
package com.selrelio.ui.maintabs.useredit;

import android.os.Message;

import com.solmevex.fastdfs.model.FileInfo;
import com.solmevex.fastdfs.model.StatusEnum;
import com.selrelio.utils.FileDownload_Upload.FileFinishListener;

import java.util.ArrayList;

final class UploadFinishListener implements FileFinishListener {
	final UserProfileEditActivity editActivity;
	UploadFinishListener(UserProfileEditActivity editActivity) {
		this.editActivity = editActivity;
	}

	@Override
	public final void finish(FileInfo id) {
		if(id.getStatus()==StatusEnum.FAIL) {
			if(editActivity.loadingDialog.isShowing()) {
				editActivity.loadingDialog.cancel();
			}
			Message message = Message.obtain();
			message.what = 1818;
			editActivity.handler.sendMessage(message);
		} else {
			editActivity.onFileUploaded();
			if(editActivity.profileRequest == null)
				editActivity.profileRequest = new PhotoRequest(editActivity, (byte) 0);
			editActivity.profileRequest.imageUrl = id.getId();
			// 发送上传图片请求 (this runs on the upload's thread: the request and its dialog go on the main thread)
			editActivity.runOnUiThread(() -> editActivity.submitProfile(editActivity.profileRequest));
		}
	}

	/**
	 * Results for a batch of files are not handled.
	 */
	@Override
	public final void finishs(ArrayList<FileInfo> ids) {

	}

}
