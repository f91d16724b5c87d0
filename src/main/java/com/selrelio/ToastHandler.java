/*
 * Shows a long toast for messages whose what is 1, with msg.obj as the text, so a null obj shows
 * "null"; it ignores all other codes.
 */
package com.selrelio;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 消息处理器
 */
final class ToastHandler extends Handler {

	final JHDApplication application;

	ToastHandler(JHDApplication application) {
		super();
		this.application = application;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			Toast.makeText(JHDApplication.appContext, msg.obj + "",
					Toast.LENGTH_LONG).show();
			break;
		}
		default:
			break;
		}
	}
}
