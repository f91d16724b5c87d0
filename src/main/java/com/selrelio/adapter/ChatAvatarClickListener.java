/*
 * Opens a user profile when a chat avatar is tapped, and picks whose profile from the message
 * bound to the row. A sent message shows the current user from the data manager. A received
 * message of type 1 converts the row's contact to a User, and any other type converts the row's
 * group member. Each branch does nothing when its source is null.
 */
package com.selrelio.adapter;

import android.view.View;

import com.selrelio.entity.MessageInfo;
import com.selrelio.entity.UiMessage;
import com.selrelio.entity.User;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Utils;

final class ChatAvatarClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final MessageInfo messageInfo;
	private final UiMessage uiMessage;

	ChatAvatarClickListener(ChatMessageAdapter adapter, MessageInfo messageInfo, UiMessage uiMessage) {
		this.adapter = adapter;
		this.messageInfo = messageInfo;
		this.uiMessage = uiMessage;
	}

	@Override
	public final void onClick(View v) {
		if (ChatMessageAdapter.isSentMessage(messageInfo)) {
			if (JHDDataManager.getInstance().getUser() != null){
				UserProfileActivity.start(adapter.activity, JHDDataManager.getInstance().getUser());
			}
		}else{
            if (1 == messageInfo.getType()){
                if (uiMessage.getToContact() != null){
                    UserProfileActivity.start(adapter.activity, Utils. contactToUser(uiMessage.getToContact(), new User()));
                }
            }else{
                if (uiMessage.getGroupMember() != null){
                    UserProfileActivity.start(adapter.activity, Utils.GroupMemberToUser(uiMessage.getGroupMember(), new User()));
                }
            }
		}
	}
}
