package com.selrelio.entity;

import java.io.Serializable;

/**
 * An incoming friend request. state and status are separate ints, each with its own accessor.
 */
public class Friend implements Serializable, Comparable<Friend> {

	private static final long serialVersionUID = -893265044334653452L;

	// 新的好友请求发送过来的时间
	private Long time;

	// 新的好友请求发送过来的状态
	private int state;

	// 新的好友请求发送过来的状态
	private int status;

	// 发送请求的好友的user_id；
	private String user_id;

	// 好友请求发送的信息
	private String message;

	// 好友请求者的昵称
	private String user_nick;

	// 好友请求者的头像
	private String head_url;

	/**
	 * 按照时间降序排列
	 */
	@Override
	public int compareTo(Friend another) {
		// Newest request first, since a larger time sorts earlier. Equal times return 0. A null
		// time on either side throws NullPointerException on unboxing.
		return Long.compare(another.time, this.time);
	}

	/**
	 * @return the time
	 */
	public Long getTime() {
		// Boxed Long: it stays null until setTime is called.
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(Long time) {
		this.time = time;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the user_id
	 */
	public String getUser_id() {
		return user_id;
	}

	/**
	 * @param user_id
	 *            the user_id to set
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * @return the user_nick
	 */
	public String getUser_nick() {
		return user_nick;
	}

	/**
	 * @param user_nick
	 *            the user_nick to set
	 */
	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	/**
	 * @return the head_url
	 */
	public String getHead_url() {
		return head_url;
	}

	/**
	 * @param head_url
	 *            the head_url to set
	 */
	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

}
