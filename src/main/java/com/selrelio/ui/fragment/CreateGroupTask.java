/*
 * Stores a newly created group and its members locally on a background thread, then opens the
 * group chat and finishes the picker activity. The group is saved through the download queue
 * before any member is written. Each selected contact becomes a member with identity 1. The
 * current user is added last with identity 3, because the fragment removes the user's own id from
 * the contact list before the request.
 */
package com.selrelio.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selrelio.entity.Contact;
import com.selrelio.entity.Group;
import com.selrelio.entity.GroupMember;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.utils.JHDDataManager;

import java.util.Arrays;
import java.util.List;

final class CreateGroupTask extends AsyncTask<Void, Void, Void> {
    final CreateGroupCallback owner;
    private final Group group;
    private final List contacts;
    private final Activity activity;

    CreateGroupTask(CreateGroupCallback callback, Group group, List contacts, Activity activity) {
        owner = callback;
        this.group = group;
        this.contacts = contacts;
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        // The group row is written before any of its members.
        MessageSender.getInstance().getDownloadQueue().saveGroup(group);
        for (Contact contact : (List<Contact>) contacts) {
            GroupMember member = new GroupMember();
            member.setGroup_id(group.getGroup_id());
            member.setImage_urls(contact.getImage_urls());
            member.setUser_id(contact.getUser_id());
            member.setJoin_time(System.currentTimeMillis());
            // Uses the friend nickname when set, otherwise the contact's own nick.
            member.setGroup_nick(TextUtils.isEmpty(contact.getFriend_nick()) ? contact.getNick() : contact.getFriend_nick());
            member.setGroup_identity(1);
            member.setGroup_set(1);
            MessageSender.getInstance().getStatusStore().saveGroupMember(member);
        }
        // The creator is not among the contacts, so it is added here explicitly.
        GroupMember member = new GroupMember();
        member.setGroup_id(group.getGroup_id());
        // The numeric userID is turned into a String to match the user_id form used for contacts.
        member.setUser_id(String.valueOf(JHDDataManager.getInstance().getUser().userID));
        // The image list is set only when the user has a non-null imageUrl; Arrays.asList wraps
        // that single URL in a one-element list.
        if (JHDDataManager.getInstance().getUser() != null && JHDDataManager.getInstance().getUser().imageUrl != null) {
            member.setImage_urls(Arrays.asList(JHDDataManager.getInstance().getUser().imageUrl));
        }
        member.setJoin_time(System.currentTimeMillis());
        // The nickname falls back to the user's name when nick is null or empty.
        member.setGroup_nick(TextUtils.isEmpty(JHDDataManager.getInstance().getUser().nick) ? JHDDataManager
                .getInstance().getUser().name : JHDDataManager.getInstance().getUser().nick);
        // Identity 3 marks the creator, unlike the identity 1 given to invited contacts.
        member.setGroup_identity(3);
        member.setGroup_set(1);
        MessageSender.getInstance().getStatusStore().saveGroupMember(member);
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Opens the chat by group id with mode 2, whereas the one-to-one path in
        // SelectContactFragment passes a user id with mode 1.
        ChatActivity.start(activity, group.getGroup_id(), 2);
        activity.finish();
    }
}
