/*
 * Removes one member of a group from MessageSender's status store off the UI thread, after
 * DeleteGroupMemberCallback sees the server confirm; it always returns null.
 */
package com.selrelio.adapter;

import android.os.AsyncTask;

import com.selrelio.ui.activitys.chat.message2.MessageSender;

/**
 * 删除群成员的异步任务
 */
final class DeleteGroupMemberTask extends AsyncTask<Void, Void, Void> {
	final DeleteGroupMemberCallback owner;
	private final String groupId;
	private final String userId;

	DeleteGroupMemberTask(DeleteGroupMemberCallback owner,
			final String groupId, final String userId) {
		this.owner = owner;
		this.groupId = groupId;
		this.userId = userId;
	}

	@Override
	protected final Void doInBackground(final Void... params) {
		MessageSender.getInstance().getStatusStore()
				.deleteGroupMember(this.groupId, this.userId);

		return null;
	}
}
