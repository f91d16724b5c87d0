/*
 * Serializable bean for one claim of a red packet: it links to the packet by gm_id and no, and
 * records the amount, message, claimant id, nick, image urls and times. Fields are filled only
 * through the setters, with no checks.
 */
package com.selrelio.entity;

import java.io.Serializable;
import java.util.List;

/**
* 红包领取记录
*/
public class RedRecord implements Serializable {
	/**
	 * Changing this makes previously serialized records fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3579168959715081051L;
	/** id */
	private String id;
	/** 红包id */
	private String gm_id;
	/** 红包编号 */
	private String no;
	/** 金额 */
	private double money;
	/** 留言 */
	private String message;
	/** 用户id */
	private String recv_user_id;
	/** 用户昵称 */
	private String nick;
	/** 用户头像 */
	private List<String> image_urls;
	/** 获取红包时间 */
	private long get_time;
	/** 创建时间 */
	private long create_time;
	/** 修改时间 */
	private long update_time;

	public long getCreate_time() {
		return create_time;
	}

	public long getGet_time() {
		return get_time;
	}

	public String getGm_id() {
		return gm_id;
	}

	public String getId() {
		return id;
	}

	/**
	 * The getter returns the stored list itself and the setter keeps the caller's reference, so
	 * edits by either side show in the record; serializing needs that list to be a serializable
	 * implementation.
	 */
	public List<String> getImage_urls() {
		return image_urls;
	}

	public String getMessage() {
		return message;
	}

	public double getMoney() {
		return money;
	}

	public String getNick() {
		return nick;
	}

	public String getNo() {
		return no;
	}

	public String getRecv_user_id() {
		return recv_user_id;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public void setGet_time(long get_time) {
		this.get_time = get_time;
	}

	public void setGm_id(String gm_id) {
		this.gm_id = gm_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage_urls(List<String> image_urls) {
		this.image_urls = image_urls;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public void setRecv_user_id(String recv_user_id) {
		this.recv_user_id = recv_user_id;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}
}
