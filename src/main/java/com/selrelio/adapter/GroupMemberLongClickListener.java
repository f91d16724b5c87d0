/*
 * Long-pressing a row switches the owning adapter into editing, but only when its mode is 3 and
 * the entry has a group member whose identity isn't 3; all rows are then redrawn.
 */
package com.selrelio.adapter;

import android.view.View;

import com.selrelio.entity.UiGroupMember;

final class GroupMemberLongClickListener implements View.OnLongClickListener {
    private final UiGroupMember member ;
    final GroupMemberAdapter owner;

    GroupMemberLongClickListener(GroupMemberAdapter groupMemberAdapter, UiGroupMember uimember) {
        owner = groupMemberAdapter;
        member = uimember;
    }

    @Override
    public final boolean onLongClick(View view) {
    	// Returning false for every other row leaves the long press unconsumed.
    	boolean result = true;
    	if(3 == owner.mode && member.getGroupMember() != null && 3 != member.getGroupMember().getGroup_identity()){
    		owner.editing = true;
    		owner.notifyDataSetChanged();
    	}else{
    		result = false;
    	}
        return result;
    }
}
