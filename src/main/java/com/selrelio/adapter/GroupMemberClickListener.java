/*
 * Routes taps on group member cells by type: 0 is a member, 1 the add cell and 2 the remove cell.
 * The adapter's editing flag decides between deleting and viewing, and tapping either action cell
 * while editing leaves edit mode.
 */
package com.selrelio.adapter;

import android.view.View;

import com.selrelio.entity.UiGroupMember;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.circle.SelectContactActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.JHDToast;
import com.selrelio.utils.JHDToast.ToastStatus;
import com.selrelio.utils.Utils;

import java.util.ArrayList;

/**
 * 群成员列表点击事件
 */
final class GroupMemberClickListener implements View.OnClickListener {

	final GroupMemberAdapter adapter;
	private final UiGroupMember member;

	GroupMemberClickListener(GroupMemberAdapter adapter,
			final UiGroupMember member) {
		this.adapter = adapter;
		this.member = member;
	}

	/**
	 * 按点击项的类型处理：删除或查看群成员、添加成员、切换删除模式
	 */
	@Override
	public final void onClick(final View v) {

		switch (this.member.getType()) {

		case 0:
			if (adapter.editing) {
				// The current user's own cell cannot be removed; the check turns their userID into
				// a string and compares it with the member's user_id.
				if (JHDDataManager.getInstance().getUser() != null
						&& String.valueOf(
								JHDDataManager.getInstance().getUser().userID)
								.equals(this.member.getGroupMember().getUser_id())) {
					JHDToast.showToast(adapter.context,
							R.string.do_not_allow_removal, false, ToastStatus.OK);
					return;
				}

				adapter.deleteMember(this.member.getGroupMember()
						.getGroup_id(), this.member.getGroupMember()
						.getUser_id());
			} else {
				// Outside edit mode, a member tap opens that member's profile, copying the member
				// into a new User.
				UserProfileActivity.start(adapter.context, Utils
						.GroupMemberToUser(this.member.getGroupMember(),
								new User()));
			}
			break;
		case 1: // 加人
			if (adapter.editing) {
				adapter.editing = false;
				adapter.notifyDataSetChanged();
			} else {
				final ArrayList<String> ids = new ArrayList<String>();
				String group_id = "";
				// Collects the ids of all real members, and group_id ends up as the last member's
				// group, or "" if there are none. For example, members A and B of group g1 give
				// ids [A, B] and g1.
				for (final UiGroupMember it : adapter.members) {
					if (it.getType() == 0) {
						ids.add(it.getGroupMember().getUser_id());
						group_id = it.getGroupMember().getGroup_id();
					}
				}
				SelectContactActivity.start(adapter.context, ids, 1, group_id);
			}
			break;

		case 2: // 减人
			if (adapter.editing) {
				adapter.editing = false;
				adapter.notifyDataSetChanged();
			} else {
				adapter.editing = true;
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
