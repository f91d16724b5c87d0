/*
 * Shows download state on SetAboutUsActivity's versionView from posted messages. Codes 0 and 1
 * show activity.progress as a percentage. Code 2 announces completion and restores the version
 * name. Code -1 toasts the "error" string from the message bundle.
 */
package com.selrelio.ui.activitys.my.set;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

final class DownloadProgressHandler extends Handler {
	final SetAboutUsActivity activity;
	
	DownloadProgressHandler(SetAboutUsActivity setAboutUsActivity) {
		activity = setAboutUsActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages are ignored while the handling thread is interrupted.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 0:
				activity.versionView.setText("0%");
				// falls through to show the current progress
			case 1:
				TextView textView = activity.versionView;
				String content = String.valueOf(activity.progress) + "%";
				textView.setText(content);
				break;
			case 2:
				Toast.makeText(activity, "文件下载完成", Toast.LENGTH_LONG).show();
				SetAboutUsActivity.stopUpdating(activity);
				activity.versionView.setText(activity.versionName);
				super.handleMessage(msg);
				return;
			case -1:
				String error = msg.getData().getString("error");
				Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
				break;
			}
		}
		super.handleMessage(msg);
	}
}
