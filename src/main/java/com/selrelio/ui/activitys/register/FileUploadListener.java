/*
 * Handles the end of an image upload during registration. On success it stores the uploaded file
 * as the user's only image. It then sends the user in a PUT registration request, which is
 * answered by the activity's loginCallback. On failure it posts 4022 to the activity's handler
 * when there is no usable network, and 4021 otherwise.
 */
package com.selrelio.ui.activitys.register;

import com.solmevex.fastdfs.model.FileInfo;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.NetworkType;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.network.request.RegistrationRequest;
import com.selrelio.utils.FileDownload_Upload.FileFinishListener;

import java.util.ArrayList;

/**
 * 文件上传监听器
 * 
 */
final class FileUploadListener implements FileFinishListener {
	FileUploadListener(RegisterActivity activity) {
		this.activity = activity;
	}

	final RegisterActivity activity;

	@Override
	public final void finish(FileInfo fileInfo) {
		if (fileInfo != null && fileInfo.getId() != null) {
	        String key = fileInfo.getName();
	        if(key == null) {
	        	// With no name, the key is the last slash-separated part of the id, so "a/b/c.jpg"
	        	// gives "c.jpg".
	        	key = fileInfo.getId().split("/")[fileInfo.getId().split("/").length - 1];
	        }
	        activity.user.clearImageUrl();
	        activity.user.addImageUrl(fileInfo.getId(), key);
	        RegistrationRequest request = new RegistrationRequest(activity.loginCallback, activity.user);
	        request.execute(HttpMethod.put);
		} else {
			if(SeqGenerator.getNetworkType(activity.context) == NetworkType.NETWORKTYPE_INVALID) {
				activity.handler.sendEmptyMessage(4022);
			} else {
				activity.handler.sendEmptyMessage(4021);
			}
		}
	}

	@Override
	public final void finishs(ArrayList<FileInfo> infos) {
	}

}
