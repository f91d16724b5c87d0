/*
 * A serializable bean for one discussion group: identifiers, display text, image and notice
 * strings, numeric level and type, several int flags, a secret string and a member count. It has
 * no logic of its own and only stores what callers set. GroupInfo, GroupList and HistoryMessage
 * hold it by reference.
 */
package com.selrelio.entity;

import java.io.Serializable;

public class Group implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * field changes, such as adding a field. Removing or retyping a field still breaks them.
	 */
	private static final long serialVersionUID = 4410638666657831241L;

	/**
	 * Default Java serialization matches fields by name, so renaming any of these snake_case
	 * fields makes existing serialized data lose that value.
	 */
	private String group_id;
	private int group_level;
	private String group_name;
	private String group_nick; // 显示的昵称
	private String image_url;
	private String group_notice;
	private int group_type;
	/**
	 * is_secret, is_join and is_onlook are plain ints, not booleans. Any value the caller sets is
	 * kept, and nothing here limits them to 0 and 1.
	 */
	private int is_secret;
	private int is_join;
	private String secret;
	private int is_onlook;
	private String group_desc;
	/**
	 * Set separately from any member list. Nothing here keeps it equal to the size of GroupInfo's
	 * group_user.
	 */
	private int member_number;

	public String getGroup_desc() {
		return group_desc;
	}

	public String getGroup_id() {
		return group_id;
	}

	public int getGroup_level() {
		return group_level;
	}

	public String getGroup_name() {
		return group_name;
	}

	public String getGroup_nick() {
		return group_nick;
	}

	public String getGroup_notice() {
		return group_notice;
	}

	public int getGroup_type() {
		return group_type;
	}

	public String getImage_url() {
		return image_url;
	}

	public int getIs_join() {
		return is_join;
	}

	public int getIs_onlook() {
		return is_onlook;
	}

	public int getIs_secret() {
		return is_secret;
	}

	public int getMember_number() {
		return member_number;
	}

	public String getSecret() {
		return secret;
	}

	public void setGroup_desc(String group_desc) {
		this.group_desc = group_desc;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setGroup_level(int group_level) {
		this.group_level = group_level;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public void setGroup_nick(String group_nick) {
		this.group_nick = group_nick;
	}

	public void setGroup_notice(String group_notice) {
		this.group_notice = group_notice;
	}

	public void setGroup_type(int group_type) {
		this.group_type = group_type;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setIs_join(int is_join) {
		this.is_join = is_join;
	}

	public void setIs_onlook(int is_onlook) {
		this.is_onlook = is_onlook;
	}

	public void setIs_secret(int is_secret) {
		this.is_secret = is_secret;
	}

	public void setMember_number(int member_number) {
		this.member_number = member_number;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
}
