/*
 * Opens the image viewer for a tapped chat image, passing the message id and a parsed user id. The
 * id starts as the parsed destination id. Only a received message of type 1 replaces it with the
 * parsed sender id.
 */
package com.selrelio.adapter;

import android.view.View;

import com.selrelio.entity.MessageInfo;
import com.selrelio.message.MessageManager;
import com.selrelio.ui.activitys.chat.ViewPagerImageActivity;

final class ChatImageClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final MessageInfo messageInfo;

	ChatImageClickListener(ChatMessageAdapter adapter, MessageInfo messageInfo) {
		this.adapter = adapter;
		this.messageInfo = messageInfo;
	}

	@Override
	public final void onClick(View v) {
		String toUserId = MessageManager.getInstance().parseUserId(messageInfo.getDst_user_id().toString());
		if (1 == messageInfo.getType()){
			if (!ChatMessageAdapter.isSentMessage(messageInfo)){
				toUserId = MessageManager.getInstance().parseUserId(messageInfo.getUser_id());
			}
		}
		ViewPagerImageActivity.start(adapter.activity, toUserId, messageInfo.getMsg_id());
	}
}
