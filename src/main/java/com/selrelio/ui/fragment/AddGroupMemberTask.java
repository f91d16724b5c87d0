/*
 * Saves each newly added contact as a member of an existing group on a background thread. Back on
 * the UI thread, it finishes the activity with RESULT_OK. It is started only by
 * AddGroupMemberCallback, after the server has accepted the addition.
 */
package com.selrelio.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selrelio.entity.Contact;
import com.selrelio.entity.GroupMember;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

import java.util.List;

final class AddGroupMemberTask extends AsyncTask<Void, Void, Void> {
    final AddGroupMemberCallback owner;
    private final List contacts;
    private final String groupId;
    private final Activity activity;

    AddGroupMemberTask(AddGroupMemberCallback callback, List contacts, String groupId, Activity activity) {
        owner = callback;
        this.contacts = contacts;
        this.groupId = groupId;
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        // The raw list is cast per element, so every entry must be a Contact.
        for (Contact contact : (List<Contact>) contacts) {
            GroupMember member = new GroupMember();
            member.setGroup_id(groupId);
            member.setUser_id(contact.getUser_id());
            member.setImage_urls(contact.getImage_urls());
            // Join time is the local clock at the moment of saving.
            member.setJoin_time(System.currentTimeMillis());
            // The group nickname prefers the friend nickname and falls back to the contact's own
            // nick when that is null or empty.
            member.setGroup_nick(TextUtils.isEmpty(contact.getFriend_nick()) ? contact.getNick() : contact
                    .getFriend_nick());
            // Every added contact gets identity 1; CreateGroupTask gives the group creator 3.
            member.setGroup_identity(1);
            member.setGroup_set(1);
            MessageSender.getInstance().getStatusStore().saveGroupMember(member);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        Intent intent = new Intent();
        // The intent carries no extras; only the result code tells the caller that members were
        // added.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
