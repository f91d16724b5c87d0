/*
 * Removes the local data of a group the user has left, off the main thread, then finishes the
 * hosting activity with RESULT_OK.
 */
package com.selrelio.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.selrelio.cache.MessageTable;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

final class DeleteGroupMemberTask extends AsyncTask<Void, Void, Void> {
	
	final DeleteGroupMemberCallback parentCallback;

    private final String groupId;
    
    DeleteGroupMemberTask(DeleteGroupMemberCallback deleteGroupMemberCallback,
			String groupId) {
		parentCallback = deleteGroupMemberCallback;
		this.groupId = groupId;
	}

	@Override
    protected final Void doInBackground(Void[] objects) {
        // Clears the group's download queue entry, its status, its stored messages and the history
        // entry keyed by the group ID with 2.
        MessageSender.getInstance().getDownloadQueue().remove(groupId);
        MessageSender.getInstance().getStatusStore().delete(groupId);
        new MessageTable(groupId).clearMessages();
        MessageSender.getInstance().getHistoryStore().deleteMessage(groupId, 2);

        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {    	
    	// The fragment may have been detached while the deletes ran; then there is no activity to
    	// finish.
    	if (parentCallback.fragment.getActivity() == null) {
    		return;
    	}
    	Intent intent = new Intent(); 
    	// Reports RESULT_OK with an empty intent to whichever activity started this one for a
    	// result.
    	parentCallback.fragment.getActivity().setResult(Activity.RESULT_OK, intent); 
    	parentCallback.fragment.getActivity().finish();
    }
}
