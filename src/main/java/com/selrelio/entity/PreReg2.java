/*
 * Builds the JSON body for a registration step from the number, code, password and type set
 * through the setters.
 */
package com.selrelio.entity;

import com.selrelio.utils.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PreReg2 {
	public static final String no_flag = "no";
	public static final String code_flag = "code";
	public static final String type_flag = "type";
	public static final String password_flag = "password";
	
	
	public static final String PreReg2_flag = "pre_reg2";

	private String no;
	private String code;
	private String password;
	
	private int type;

	/**
	 * Unlike Login.buildJson, a JSONException goes to the caller. Null strings are left out, type
	 * is always written (0 if never set), and the password is always sent as the result of
	 * MD5Util.calc, with no option to send it as given.
	 */
	public JSONObject buildJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		
		if(no!=null)
			jsonObject.put(no_flag, no);
		
		if(code!=null)
			jsonObject.put(code_flag, code);
		if(password!=null)
			jsonObject.put(password_flag,  MD5Util.calc(password));
		jsonObject.put(type_flag, type);
		return jsonObject;
	}
	public String getCode() {
		return code;
	}

	public String getNo() {
		return no;
	}

	public String getPassword() {
		return password;
	}

	public int getType() {
		return type;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setType(int type) {
		this.type = type;
	}
}
