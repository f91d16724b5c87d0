/*
 * Serializable bean for one red packet: payment and packet numbers, sender and receiver ids,
 * member count, amount, pay and gift states, message and three timestamps. It only stores what
 * callers set; no setter checks a value, and no field is derived from another.
 */
package com.selrelio.entity;

import java.io.Serializable;

/**
* 红包
*/
public class Red implements Serializable {
	/**
	 * Changing this makes earlier serialized Red objects fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 6335121864377390477L;
	// id
	private String id;
	private String pay_no;
	private String no;
	private int category;
	// id
	private String sent_user_id;
	// 接收者id
	private String recv_user_id;
	/**
	 * Unset ints and doubles read as 0 and strings as null, so a 0 here cannot be told apart from
	 * a value that was never set.
	 */
	private int member_sum;
	private int type;
	// 红包金额
	private double money;

	/**
	 * pay_state and gift_state are plain ints with no constants defined here, so what each value
	 * means is up to the code that sets them.
	 */
	private int pay_state;
	private int gift_state;
	//接收数量
	private String number;
	// title
	private String title;
	// 留言
	private String message;

	/**
	 * The three times are longs with no unit enforced; whatever scale the setter receives, the
	 * getter returns unchanged.
	 */
	private long send_time;

	private long create_time;

	private long update_time;
	public int getCategory() {
		return category;
	}

	public long getCreate_time() {
		return create_time;
	}

	public int getGift_state() {
		return gift_state;
	}

	public String getId() {
		return id;
	}

	public int getMember_sum() {
		return member_sum;
	}

	public String getMessage() {
		return message;
	}

	public double getMoney() {
		return money;
	}

	public String getNo() {
		return no;
	}

	public String getNumber() {
		return number;
	}

	public String getPay_no() {
		return pay_no;
	}

	public int getPay_state() {
		return pay_state;
	}

	public String getRecv_user_id() {
		return recv_user_id;
	}

	public long getSend_time() {
		return send_time;
	}

	public String getSent_user_id() {
		return sent_user_id;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public void setGift_state(int gift_state) {
		this.gift_state = gift_state;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMember_sum(int member_sum) {
		this.member_sum = member_sum;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPay_no(String pay_no) {
		this.pay_no = pay_no;
	}

	public void setPay_state(int pay_state) {
		this.pay_state = pay_state;
	}

	public void setRecv_user_id(String recv_user_id) {
		this.recv_user_id = recv_user_id;
	}

	public void setSend_time(long send_time) {
		this.send_time = send_time;
	}

	public void setSent_user_id(String sent_user_id) {
		this.sent_user_id = sent_user_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}
}
