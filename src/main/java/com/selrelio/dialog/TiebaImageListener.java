/*
 * Links the image upload of a tieba post to its send step. The batch callback replaces
 * tieba.photos with the uploaded file IDs, in the order they were reported, and calls sendInfo.
 * The single-file callback does nothing.
 */
package com.selrelio.dialog;

import com.solmevex.fastdfs.model.FileInfo;
import com.selrelio.utils.FileDownload_Upload.FileFinishListener;

import java.util.ArrayList;

final class TiebaImageListener implements FileFinishListener {
	final TiebaPostDialog dialog;

	TiebaImageListener(TiebaPostDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void finishs(ArrayList<FileInfo> fileInfos) {
		dialog.tieba.photos = new String[fileInfos.size()];
		for (int i = 0; i < fileInfos.size(); i++) {
			dialog.tieba.photos[i] = fileInfos.get(i).getId();
		}
		dialog.sendInfo();
	}

	@Override
	public final void finish(FileInfo fileInfo) {
	}
	
	
}
