/*
 * Runs on a worker thread to drop the deleted friend's entry from the upload queue and its stored
 * message history, then closes the screen that asked for the deletion.
 */
package com.selrelio.ui.activitys.circle;

import android.app.Activity;
import android.os.AsyncTask;

import com.selrelio.ui.activitys.chat.message2.MessageSender;

final class DeleteFriendTask extends AsyncTask<Void, Void, Void> {

	private final String friendId;
	private final Activity activity;
	final DeleteFriendCallback owner;

	DeleteFriendTask(DeleteFriendCallback callback, String uid, Activity act) {
		this.owner = callback;
		this.friendId = uid;
		this.activity = act;
	}

	@Override
	protected Void doInBackground(Void... params) {
		MessageSender.getInstance().getUploadQueue().delete(friendId);
		MessageSender.getInstance().getHistoryStore().deleteMessage(friendId, 1);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The activity may already be closing by the time the background work ends, so finish() is
		// called only while it is still alive.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
