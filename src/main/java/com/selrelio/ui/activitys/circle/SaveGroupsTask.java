/*
 * Background task that stores each fetched group in the download queue and that group's member
 * list in the status store.
 */
package com.selrelio.ui.activitys.circle;

import android.os.AsyncTask;

import com.selrelio.entity.GroupInfo;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

import java.util.List;

final class SaveGroupsTask extends AsyncTask<Void, Void, Void> {

	private final List<GroupInfo> groups;
	final GroupListCallback owner;

	SaveGroupsTask(GroupListCallback callback, List<GroupInfo> groupList) {
		this.owner = callback;
		this.groups = groupList;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Existing rows are cleared only on the null or empty path; a non-empty list is saved
		// entry by entry without clearing first.
		if (groups != null && groups.size() > 0) {

			for (GroupInfo groupInfo : groups) {
				MessageSender.getInstance().getDownloadQueue().saveGroup(groupInfo.getGroup());
				MessageSender.getInstance().getStatusStore()
						.saveMembers(groupInfo.getGroup_user());
			}
			// Returning here skips the clear calls below.
			return null;
		}
		MessageSender.getInstance().getDownloadQueue().clear();
		MessageSender.getInstance().getStatusStore().clear();
		return null;
	}
}
