/*
 * Background task that writes a fetched friend list into the upload queue, or clears the queue
 * when the list is null or empty.
 */
package com.selrelio.ui.activitys.circle;

import android.os.AsyncTask;

import com.selrelio.entity.Contact;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

import java.util.List;

final class SaveFriendsTask extends AsyncTask<Void, Void, Void> {

	private final List<Contact> contacts;
	final FriendListCallback owner;

	SaveFriendsTask(FriendListCallback callback, List<Contact> contactList) {
		this.owner = callback;
		this.contacts = contactList;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Example: a reply of "[]" decodes to an empty list and empties the queue rather than
		// leaving old entries.
		if (contacts != null && contacts.size() > 0) {
			MessageSender.getInstance().getUploadQueue().saveAll(contacts);
		} else {
			MessageSender.getInstance().getUploadQueue().clear();
		}
		return null;
	}
}
