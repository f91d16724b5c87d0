/*
 * Builds the request body for editing a user, where reqType decides what goes into the nested data
 * object: the old and new passwords for 1, or the signature for 2.
 */
package com.selrelio.entity;

import org.json.JSONObject;

public class EditUserInfo {
	public static String reqType_Tag = "reqType";
	public static String data_Tag = "data";
	public static String oldPassword_Tag = "oldPassword";
	public static String newPassword_Tag = "newPassword";
	public static String signature_Tag = "signature";

	public static final int reqType_EditPassword = 1;
	public static final int reqType_EditSignature = 2;

	public int reqType;
	public String oldPassword;
	public String newPassword;
	public String signature;

	/**
	 * Always writes reqType and a data object, so an unknown reqType gives an empty data object,
	 * e.g. {"reqType":0,"data":{}}. Null passwords or a null signature are left out, and errors
	 * are silently dropped.
	 */
	public JSONObject buildJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(reqType_Tag, reqType);
			JSONObject data = new JSONObject();
			switch (reqType) {
			case reqType_EditPassword:
				data.put(oldPassword_Tag, oldPassword);
				data.put(newPassword_Tag, newPassword);
				break;
			case reqType_EditSignature:
				data.put(signature_Tag, signature);
				break;

			default:
				break;
			}

			jsonObject.put(data_Tag, data);
		} catch (Exception e) {
		}
		return jsonObject;
	}
}
