/*
 * Receives the end of an image upload for a PublishHelpTask: the uploaded file ids replace the
 * help's imageInfo list in order, then submit gets the upload's signal, even when the list is
 * null. Single-file completion is ignored.
 */
package com.selrelio.dialog;

import com.solmevex.fastdfs.model.FileInfo;
import com.selrelio.utils.FileDownload_Upload.FileFinishListener;

import java.util.ArrayList;

final class PublishFileListener implements FileFinishListener {
	final PublishHelpTask owner;
	PublishFileListener(PublishHelpTask owner) {
		this.owner = owner;
	}

	@Override
	public void finish(FileInfo fileInfo) {

	}		
	
	@Override
	public void finishs(ArrayList<FileInfo> fileInfos){
		if (owner.help != null) {
			if (fileInfos != null) {
				owner.help.imageInfo = new ArrayList<String>();
				for (int i = 0; i < fileInfos.size(); i ++) {
					owner.help.imageInfo.add(fileInfos.get(i).getId());
				}
			}
		}
		
		owner.submit();
	}
};
