/*
 * Handler for the edit screen: message 1818, posted by UploadFinishListener when an upload fails,
 * calls onUploadFailed, and other codes are ignored.
 */
package com.selrelio.ui.maintabs.useredit;

import android.os.Handler;
import android.os.Message;

/** 处理上传失败的消息*/
final class UserProfileEditHandler extends Handler {

	final UserProfileEditActivity editActivity;

	UserProfileEditHandler(UserProfileEditActivity editActivity) {
		this.editActivity = editActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1818:	// 文件上传失败
			editActivity.onUploadFailed();
			break;
		}
	}

}
