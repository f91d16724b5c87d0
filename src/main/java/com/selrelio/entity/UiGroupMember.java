/*
 * Pairs a GroupMember with an int type so members can be sorted, putting those whose group
 * identity is 3 ahead of all others and ordering those by ascending type.
 */
package com.selrelio.entity;

import java.io.Serializable;

public class UiGroupMember implements Serializable, Comparable<UiGroupMember> {
	// 1.组员头像和昵称展示
	// 2.用字段标记管理员,含有管理员字段的排在前面

	private static final long serialVersionUID = -2051296590332509575L;
	private GroupMember groupMember;
	/**
	 * 权限
	 */
	private int type;

	@Override
	public int compareTo(UiGroupMember another) {
		// 身份值 3 的成员排在前面
		boolean mine = groupMember != null && groupMember.getGroup_identity() == 3;
		// A null groupMember on either side counts as not having identity 3.
		boolean theirs = another.getGroupMember() != null
				&& another.getGroupMember().getGroup_identity() == 3;
		if (mine != theirs) {
			return mine ? -1 : 1;
		} else if (mine && this.type != another.getType()) {
			return this.type < another.getType() ? -1 : 1;
		} else {
			return 0;
		}
	}

	public GroupMember getGroupMember() {
		return groupMember;
	}

	public int getType() {
		return type;
	}

	public void setGroupMember(GroupMember groupMember) {
		this.groupMember = groupMember;
	}

	public void setType(int type) {
		this.type = type;
	}

}
