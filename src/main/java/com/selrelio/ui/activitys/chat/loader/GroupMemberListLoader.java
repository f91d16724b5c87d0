/*
 * Builds the member list of one group for display, wrapping each GroupMember from the status store
 * in a UiGroupMember after replacing its group nickname with a display name. The current user gets
 * their own remark name or nick from JHDDataManager. Other members get the friend nickname or nick
 * of the matching contact from the upload queue. The list is rebuilt whenever groupMembersUri
 * changes while the loader is started.
 */
package com.selrelio.ui.activitys.chat.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.selrelio.cache.GroupMemberCache;
import com.selrelio.entity.Contact;
import com.selrelio.entity.GroupMember;
import com.selrelio.entity.UiGroupMember;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: GroupMemberListLoader
 * @Description: 成员列表
 */
public final class GroupMemberListLoader extends AsyncTaskLoader {

    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    private String groupId;

    public GroupMemberListLoader(Context context, String groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    public Object loadInBackground() {
        List<UiGroupMember> uiGroupMembers = new ArrayList<UiGroupMember>();
        List<GroupMember> groupMembers = MessageSender.getInstance().getStatusStore()
                .listMembersByGroup(groupId);
        for (GroupMember member : groupMembers) {
            UiGroupMember uiGroupMember = new UiGroupMember();
            // 自己
            if (JHDDataManager.getInstance().getUser() != null
                    && member.getUser_id().equals(
                            String.valueOf(JHDDataManager.getInstance().getUser().userID))) {
                // Uses remarkMame when it is non-empty, otherwise nick. The test above matches the
                // member's user_id string against userID turned into a string.
                member.setGroup_nick(TextUtils.isEmpty(JHDDataManager.getInstance().getUser().remarkMame)?JHDDataManager.getInstance().getUser().nick:JHDDataManager.getInstance().getUser().remarkMame);
            } else {
                // Looked up in the contacts store. When no contact exists, the member keeps the
                // group nickname it was loaded with.
                Contact contacts = MessageSender.getInstance().getUploadQueue()
                        .findByUserId(member.getUser_id());
                if (contacts != null) {
                    member.setGroup_nick(TextUtils.isEmpty(contacts.getFriend_nick()) ? contacts
                            .getNick() : contacts.getFriend_nick());
                }
            }
            // The GroupMember is changed in place, so the nickname override travels inside the
            // wrapper.
            uiGroupMember.setGroupMember(member);
            uiGroupMember.setType(0);
            uiGroupMembers.add(uiGroupMember);
        }
        return uiGroupMembers;
    }

    @Override
    protected void onStartLoading() {
        getContext().getContentResolver().registerContentObserver(
                GroupMemberCache.groupMembersUri, true, observer);
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

}
