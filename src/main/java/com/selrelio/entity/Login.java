/*
 * Holds login credentials and turns them into a JSON object with buildJson, using the *_flag
 * constants as keys; callers fill the fields through the setters first. The password goes out
 * either as the result of MD5Util.calc or exactly as given, depending on the public isMd5Secret
 * switch.
 */
package com.selrelio.entity;

import com.selrelio.utils.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class Login {

	public static final String name_flag = "name";

	public static final String password_flag = "password";

	public static final String nameType_flag = "name_type";

	public static final String time_flag = "time";

	public static final String login_flag = "login";

	private String name;

	private String password;

	private int nameType;

	private long time;

	/**
	 * buildJson checks this switch; when true, which is the default, the password is passed
	 * through MD5Util.calc before being written.
	 */
	public boolean isMd5Secret = true;
	
	public JSONObject buildJson() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(name_flag, name);

			// The else binds to the inner if, so a null password leaves the password key out
			// entirely rather than writing either form.
			if (password != null)
				if (isMd5Secret) {

					jsonObject.put(password_flag, MD5Util.calc(password));
				} else
					jsonObject.put(password_flag, password);
			jsonObject.put(nameType_flag, nameType);
			jsonObject.put(time_flag, time);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	public String getName() {
		return name;
	}

	public int getNameType() {
		return nameType;
	}

	public String getPassword() {
		return password;
	}

	public long getTime() {
		return time;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameType(int nameType) {
		this.nameType = nameType;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
