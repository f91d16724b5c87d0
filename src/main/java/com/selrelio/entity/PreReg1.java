/*
 * Holds a number string and an int type for a registration step; the *_flag constants name their
 * JSON keys, but nothing here builds or parses JSON.
 */
package com.selrelio.entity;

public class PreReg1 {

	public static final String no_flag = "no";

	public static final String type_flag = "type";

	public static final String PreReg1_flag = "PreReg1";

	private String no;

	private int type;

	public String getNo() {
		return no;
	}

	public int getType() {
		return type;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public void setType(int type) {
		this.type = type;
	}

}
