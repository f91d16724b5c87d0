/*
 * Bundles a message with its sender's group member record, its target contact and a flag for group
 * membership, exposed through plain getters and setters with no logic of their own.
 */
package com.selrelio.entity;

/**
 * 用来封装返回消息
 * 消息本身对象，群成员，目标联系人，是否在群中
 *
 */
public class UiMessage {
	private MessageInfo messageinfo;
	private GroupMember groupMember;
	private Contact toContact;
	/**
	 * Stays false until setIn_the_group is called.
	 */
	private boolean in_the_group;

	public GroupMember getGroupMember() {
		return groupMember;
	}

	public MessageInfo getMessageinfo() {
		return messageinfo;
	}

	public Contact getToContact() {
		return toContact;
	}

	public boolean isIn_the_group() {
		return in_the_group;
	}

	public void setGroupMember(GroupMember groupMember) {
		this.groupMember = groupMember;
	}

	public void setIn_the_group(boolean in_the_group) {
		this.in_the_group = in_the_group;
	}

	public void setMessageinfo(MessageInfo messageinfo) {
		this.messageinfo = messageinfo;
	}

	public void setToContact(Contact toContact) {
		this.toContact = toContact;
	}

}
