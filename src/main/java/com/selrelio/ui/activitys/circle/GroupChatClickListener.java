/*
 * Header action on the group list. It opens SelectContactActivity with no preselected ids, type 0
 * and no group id.
 */
package com.selrelio.ui.activitys.circle;

import android.view.View;

final class GroupChatClickListener implements View.OnClickListener {
    final GroupListActivity activity;

    GroupChatClickListener(GroupListActivity groupListActivity) {
        this.activity = groupListActivity;
    }

    @Override
    public final void onClick(View v) {
        SelectContactActivity.start(activity, null, 0, null);
    }
}
