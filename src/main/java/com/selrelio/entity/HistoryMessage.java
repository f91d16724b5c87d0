/*
 * Holds one conversation entry for a message history list: the other side as a Contact or a Group,
 * the last message text and time, unread count, an unsent draft and a block state. compareTo
 * orders entries by lastMsgTime, newest first, so sorting a list gives the most recent
 * conversation at the top. The class only stores values and checks nothing.
 */
package com.selrelio.entity;

import java.io.Serializable;

public class HistoryMessage implements Serializable, Comparable<HistoryMessage> {

	private static final long serialVersionUID = 4620754104514429863L;

	/**
	 * A plain int, not interpreted anywhere in this class.
	 */
	private int type;
	private String name;
	private String title;
	private String lastMsgContent;
	/**
	 * Stored as ready-to-show text, not as a number, so no distance arithmetic happens here.
	 */
	private String distance;
	private String unSendMsg;
	private String msgProto;
	private long lastMsgTime;
	private int unreadCount;
	private int state; // 0 是正常 1 是屏蔽

	/**
	 * cotact and group are independent fields. Nothing here requires that exactly one of them is
	 * set.
	 */
	private Contact cotact;
	private Group group;

	/**
	 * Sorts the newest lastMsgTime first, e.g. 200 before 100. Equal times return 0, so a stable
	 * sort keeps their original relative order.
	 */
	@Override
	public int compareTo(HistoryMessage another) {
		// Explicit comparisons are used instead of subtracting and casting to int, because the
		// difference of two long times can overflow or be truncated in an int and give the wrong
		// sign.
		return lastMsgTime > another.lastMsgTime ? -1 : (lastMsgTime < another.lastMsgTime ? 1 : 0);
	}

	public Contact getCotact() {
		return cotact;
	}

	public String getDistance() {
		return distance;
	}

	public Group getGroup() {
		return group;
	}

	public String getLastMsgContent() {
		return lastMsgContent;
	}

	public long getLastMsgTime() {
		return lastMsgTime;
	}

	public String getMsgProto() {
		return msgProto;
	}

	public String getName() {
		return name;
	}

	public int getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUnSendMsg() {
		return unSendMsg;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setCotact(Contact cotact) {
		this.cotact = cotact;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public void setLastMsgContent(String lastMsgContent) {
		this.lastMsgContent = lastMsgContent;
	}

	public void setLastMsgTime(long lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	public void setMsgProto(String msgProto) {
		this.msgProto = msgProto;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnSendMsg(String unSendMsg) {
		this.unSendMsg = unSendMsg;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}
