/*
 * Serializable bean for a pushed application notice: who applied, the post it concerns, the
 * message and verification state, and when it was pushed. compareTo orders instances by pushtime
 * so that sorting a list puts the latest push first.
 */
package com.selrelio.entity;

import java.io.Serializable;
import java.util.List;

public class PushLoveInfo implements Serializable,Comparable<PushLoveInfo>{
	private static final long serialVersionUID = 5610313648566635713L;
	private String apply_id; //申请主键id
	private String user_id;//申请者id
	private String user_nick;//申请者昵称
	private String info_nick;//信息直播者昵称
	private String title;//帖子标题
	private String message;//申请验证消息
	private String head_url;//申请者头像
	/**
	 * The setter stores the caller's list and the getter returns that same list, so changes
	 * through either side are shared; serializing needs the list implementation itself to be
	 * serializable.
	 */
	private List<String> dst_user_id;//信息接收者id 
	private int state;//验证结果状态
	private int info_type;
	private int is_creator;
	private String info_head;
	private String apply_desc;
	
	public String getApply_desc() {
		return apply_desc;
	}
	public void setApply_desc(String apply_desc) {
		this.apply_desc = apply_desc;
	}
	public int getIs_creator() {
		return is_creator;
	}
	public void setIs_creator(int is_creator) {
		this.is_creator = is_creator;
	}
	/**
	 * A boxed Long that stays null until set; compareTo unboxes it on both sides.
	 */
	private Long pushtime;
	public int getInfo_type() {
		return info_type;
	}
	public void setInfo_type(int info_type) {
		this.info_type = info_type;
	}
	public String getInfo_head() {
		return info_head;
	}
	public void setInfo_head(String info_head) {
		this.info_head = info_head;
	}
	public Long getPushtime() {
		return pushtime;
	}
	public void setPushtime(Long pushtime) {
		this.pushtime = pushtime;
	}
	public String getUser_nick() {
		return user_nick;
	}
	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}
	public String getInfo_nick() {
		return info_nick;
	}
	public void setInfo_nick(String info_nick) {
		this.info_nick = info_nick;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getHead_url() {
		return head_url;
	}
	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}
	public List<String> getDst_user_id() {
		return dst_user_id;
	}
	public void setDst_user_id(List<String> dst_user_id) {
		this.dst_user_id = dst_user_id;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getApply_id() {
		return apply_id;
	}
	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	@Override
	public int compareTo(PushLoveInfo another) {
		// The arguments are swapped to sort newest first: with this.pushtime 100 and another's
		// 200, Long.compare(200, 100) is 1, so this sorts after. Both pushtime values must be set,
		// because unboxing null throws NullPointerException.
		return Long.compare(another.pushtime, this.pushtime);
	}
}
