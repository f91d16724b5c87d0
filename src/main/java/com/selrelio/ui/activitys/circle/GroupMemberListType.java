/*
 * Gives Gson the full generic type List<GroupMember>, which a plain class literal would lose to
 * type erasure.
 */
package com.selrelio.ui.activitys.circle;

import com.google.gson.reflect.TypeToken;
import com.selrelio.entity.GroupMember;

import java.util.List;

final class GroupMemberListType extends TypeToken<List<GroupMember>> {
    final GroupMemberCallback callback;

    GroupMemberListType(GroupMemberCallback groupMemberCallback) {
        this.callback = groupMemberCallback;
    }
}
