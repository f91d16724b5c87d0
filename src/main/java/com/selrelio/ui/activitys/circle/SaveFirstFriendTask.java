/*
 * Background task that stores a single contact in the upload queue; of the list it is given, only
 * element 0 is saved.
 */
package com.selrelio.ui.activitys.circle;

import android.os.AsyncTask;

import com.selrelio.entity.Contact;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

import java.util.List;

final class SaveFirstFriendTask extends AsyncTask<Void, Void, Void> {

	private final List<Contact> contacts;
	final FirstFriendCallback owner;

	SaveFirstFriendTask(FirstFriendCallback callback, List<Contact> contactList) {
		this.owner = callback;
		this.contacts = contactList;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// get(0) has no size check, so the list must hold at least one entry; FirstFriendCallback
		// ensures this before starting the task.
		MessageSender.getInstance().getUploadQueue().saveContact(contacts.get(0));
		return null;
	}
}
