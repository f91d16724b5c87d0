/*
 * Pairs a Group with two plain ints, number and oneself. There is no logic beyond the accessors,
 * so what those ints mean depends entirely on the code that sets them.
 */
package com.selrelio.entity;

import java.io.Serializable;

/**
 * 讨论组列表
 */
public class GroupList implements Serializable {

	private static final long serialVersionUID = -7148414104351998339L;

	private Group group;
	private int number;
	private int oneself;

	public Group getGroup() {
		return group;
	}

	public int getNumber() {
		return number;
	}

	public int getOneself() {
		return oneself;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setOneself(int oneself) {
		this.oneself = oneself;
	}

}
