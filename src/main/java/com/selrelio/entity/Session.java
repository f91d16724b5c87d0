/*
 * Carries account and login fields and maps them to and from JSON under the single-letter keys "a"
 * to "i". buildJson and parseJson must use the same letter for each field. parseJson writes into
 * this instance and replaces null or missing values with -1, an empty string or 0.
 */
package com.selrelio.entity;

import org.json.JSONObject;

public class Session {
    public Long    sessionId;
    public String  userName;
    public String  password;
    public String  email;
    public String  phoneNumber;
    public String  newPassword;
    public String  forumUrl;
    public String  niceName;
    public int     gender;
    
    public String getShortName() {
        return "c";
    }
    
    public JSONObject buildJson() {
        JSONObject info = new JSONObject();
        try {
            // Letters pair with fields in declaration order; changing one here needs the same
            // change in parseJson.
            info.put("a", sessionId);
            info.put("b", userName);
            info.put("c", password);
            info.put("d", email);
            info.put("e", phoneNumber);
            info.put("f", newPassword);
            info.put("g", forumUrl);
            info.put("h", niceName);
            info.put("i", gender);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

	/**
	 * Fills this instance rather than a new one; if an exception occurs midway, the fields already
	 * set stay changed even though null is returned.
	 */
	public Object parseJson(JSONObject obj) {
        Session dynamic = this;
        try {
            dynamic.sessionId   = obj.isNull("a") ? -1L : obj.getLong("a");
            dynamic.userName    = obj.isNull("b") ? "" : obj.getString("b");
            dynamic.password    = obj.isNull("c") ? "" : obj.getString("c");
            dynamic.email       = obj.isNull("d") ? "" : obj.getString("d");
            dynamic.phoneNumber = obj.isNull("e") ? "" : obj.getString("e");
            dynamic.newPassword = obj.isNull("f") ? "" : obj.getString("f");
            dynamic.forumUrl    = obj.isNull("g") ? "" : obj.getString("g");
            dynamic.niceName    = obj.isNull("h") ? "" : obj.getString("h");
            dynamic.gender      = obj.isNull("i") ? 0  : obj.getInt("i");
        } catch (Exception e) {
            dynamic = null;
            e.printStackTrace();
        }
        return dynamic;
    }

	@Override
	public String toString() {
		// Only the first six fields are printed; forumUrl, niceName and gender are left out.
		return "Session [sessionId=" + sessionId + ", userName=" + userName
				+ ", password=" + password + ", email=" + email
				+ ", phoneNumber=" + phoneNumber + ", newPassword="
				+ newPassword + "]";
	}
}
