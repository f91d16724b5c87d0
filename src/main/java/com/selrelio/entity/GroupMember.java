/*
 * Describes one member of a discussion group: their ids, nickname, identity code, activity
 * figures, avatar URLs and join time. compareTo uses only the identity code, so sorting a member
 * list puts the creator first and leaves every other member in its existing relative order under a
 * stable sort. All other fields are plain accessors.
 */
package com.selrelio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 讨论组成员
 */
public class GroupMember implements Serializable, Comparable<GroupMember> {

	private static final long serialVersionUID = -4328296498964313519L;
	// 表示群主标记的数字
	public static final int CREATOR = 3;

	private String group_id; // 群ID
	private String user_id; // 用户ID
	private String group_nick; // 昵称
	/**
	 * The only field compareTo reads. It matters for ordering only when it equals CREATOR, and
	 * every other value ranks the same.
	 */
	private int group_identity; // 身份

	private int group_chat_tab; // 发言人数
	private int group_set; // 设置
	private int integration; // 积分
	private int active_level; // 活跃度
	/**
	 * Stored and returned as the same list reference, with no copy made.
	 */
	private List<String> image_urls; // 用户头像图标
	/**
	 * A long value, so the time is kept at whatever precision the caller supplies.
	 */
	private long join_time; // 加入时间

	/**
	 * Orders the creator before every other member; two creators or two ordinary members
	 * compare as equal (0).
	 */
	@Override
	public int compareTo(GroupMember another) {
		// Example: this is the creator and another is not, giving 0 - 1 = -1, so this sorts first.
		// Swapping them gives 1 - 0 = 1. A null argument throws NullPointerException.
		return (another.group_identity == CREATOR ? 1 : 0) - (group_identity == CREATOR ? 1 : 0);
	}

	public int getActive_level() {
		return active_level;
	}

	public int getGroup_chat_tab() {
		return group_chat_tab;
	}

	public String getGroup_id() {
		return group_id;
	}

	public int getGroup_identity() {
		return group_identity;
	}

	public String getGroup_nick() {
		return group_nick;
	}

	public int getGroup_set() {
		return group_set;
	}

	public List<String> getImage_urls() {
		return image_urls;
	}

	public int getIntegration() {
		return integration;
	}

	public long getJoin_time() {
		return join_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setActive_level(int active_level) {
		this.active_level = active_level;
	}

	public void setGroup_chat_tab(int group_chat_tab) {
		this.group_chat_tab = group_chat_tab;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setGroup_identity(int group_identity) {
		this.group_identity = group_identity;
	}

	public void setGroup_nick(String group_nick) {
		this.group_nick = group_nick;
	}

	public void setGroup_set(int group_set) {
		this.group_set = group_set;
	}

	public void setImage_urls(List<String> image_urls) {
		this.image_urls = image_urls;
	}

	public void setIntegration(int integration) {
		this.integration = integration;
	}

	public void setJoin_time(long join_time) {
		this.join_time = join_time;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
