/*
 * Pairs one Group with a list of GroupMember entries. The setters store the given references and
 * the getters return them unchanged, so a change made through one holder is seen by every other
 * holder.
 */
package com.selrelio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 讨论组及其成员
 */
public class GroupInfo implements Serializable {

	private static final long serialVersionUID = 6062251338078597798L;

	private Group group;
	private List<GroupMember> group_user;

	public Group getGroup() {
		return group;
	}

	public List<GroupMember> getGroup_user() {
		return group_user;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public void setGroup_user(List<GroupMember> group_user) {
		this.group_user = group_user;
	}
}
