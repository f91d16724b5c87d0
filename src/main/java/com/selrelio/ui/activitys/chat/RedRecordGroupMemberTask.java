/*
 * Looks up a group member by group id and member id on a background thread. It then shows that
 * member's group nickname and first picture as the packet's sender in RedRecordActivity. If no
 * member is found, the sender views stay as they were.
 */
package com.selrelio.ui.activitys.chat;

import android.os.AsyncTask;

import com.selrelio.JHDApplication;
import com.selrelio.entity.GroupMember;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

final class RedRecordGroupMemberTask extends AsyncTask<Object, Object, GroupMember> {
    private final String groupId;
    private final String memberId;
    final RedRecordActivity activity;

    RedRecordGroupMemberTask(final RedRecordActivity activity, final String groupId, final String memberId) {
        this.activity = activity;
        this.groupId = groupId;
        this.memberId = memberId;
    }

    @Override
    protected final GroupMember doInBackground(Object[] params) {
        // Runs off the main thread so the store lookup does not block the UI.
        return MessageSender.getInstance().getStatusStore().getMember(this.groupId, this.memberId);
    }

    @Override
    protected final void onPostExecute(GroupMember member) {
        super.onPostExecute(member);
        if (member != null) {
            this.activity.sendNameView.setText(String.format(this.activity.getResources().getString(R.string.who_red), member.getGroup_nick()));
            // Only the first image URL is loaded; a null or empty list leaves sendPic unchanged.
            if (member.getImage_urls() != null && member.getImage_urls().size() > 0) {
                JHDApplication.getInstance().imageLoader.displayImage(member.getImage_urls().get(0), this.activity.sendPic);
            }
        }
    }
}
