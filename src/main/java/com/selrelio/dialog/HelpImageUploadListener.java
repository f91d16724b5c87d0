/*
 * Receives the outcome of uploading a help post's local images and passes it to HelpPublishDialog.
 * The single-file callback is treated as a failure and ends the publish. The batch callback
 * rebuilds help.imageInfo with the already-remote URLs first and the uploaded file IDs after them.
 * It then calls sendUpdate, which completes the images half of the two-call gate.
 */
package com.selrelio.dialog;

import com.solmevex.fastdfs.model.FileInfo;
import com.selrelio.utils.FileDownload_Upload.FileFinishListener;

import java.util.ArrayList;

//帮助
final class HelpImageUploadListener implements FileFinishListener {
	 final HelpPublishDialog dialog;

	HelpImageUploadListener(HelpPublishDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void finish(FileInfo fileInfo) {
		dialog.onPublishFailed();
	}

	@Override
	public final void finishs(ArrayList<FileInfo> fileInfos) {
		if (dialog.help != null) {
			if(dialog.help.imageInfo == null)dialog.help.imageInfo = new ArrayList<String>();
			else
				dialog.help.imageInfo.clear();
			for(int m = 0 ; m < dialog.imageUrls.size();m++){
				dialog.help.imageInfo.add(dialog.imageUrls.get(m));
			}
			for (int i = 0; i < fileInfos.size(); i++) {
				dialog.help.imageInfo.add(fileInfos.get(i).getId());
			}
		}
		dialog.sendUpdate();
	}
}
