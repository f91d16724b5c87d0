/*
 * Holds app update details from the server: a description, a download URL, a version name and
 * code, a creation time, and force-update and flag values. The initial values stay in place until
 * parseJson overwrites every field from a JSON object. buildJson writes all seven keys back.
 */
package com.selrelio.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class VersionUpdate implements Serializable {
	private static final long serialVersionUID = 100l;
	/**
	 * Starts at 1, but parseJson sets it to 0 when the flag key is absent.
	 */
	public int flag = 1;
	public int forceUpdate;
	public String desc= "1.皮肤更新啦，并且修改已知的Bug;\n2.我也不知道还更新了什么，打电话吧;\n3.你猜更新了什么！";
	public String appUrl= "http://gdown.baidu.com/data/wisegame/c7d1d019603609f7/alitongdianhua_111.apk" ;
	public String versionName = "3.1.3";
	public int versionCode = 313;
	public long createTime = 0l;

	/**
	 * The key names are instance fields, so each instance carries its own copy.
	 */
	public String flag_flag = "flag";
	public String forceUpdate_flag = "force_update";
	public String desc_flag = "desc";
	public String appUrl_flag = "app_url";
	public String versionName_flag = "version_name";
	public String versionCode_flag = "version_code";
	public String createTime_flag = "create_time";

	public String getShortName() {
		return "version_update";
	}
	
	public Object parseJson(JSONObject jsonObject) {
		VersionUpdate versionUpdate = this;
		try {
			// Absent keys fall back to 0 or "", not to the initial field values.
			forceUpdate = jsonObject.isNull(forceUpdate_flag) ? 0 : jsonObject.getInt(forceUpdate_flag);
			desc = jsonObject.isNull(desc_flag) ? "" : jsonObject.getString(desc_flag);
			appUrl = jsonObject.isNull(appUrl_flag) ? "" : jsonObject.getString(appUrl_flag);
			versionName = jsonObject.isNull(versionName_flag) ? "" : jsonObject.getString(versionName_flag);
			versionCode = jsonObject.isNull(versionCode_flag) ? 0 : jsonObject.getInt(versionCode_flag);
			createTime = jsonObject.isNull(createTime_flag) ? 0 : jsonObject.getLong(createTime_flag);
			flag = jsonObject.isNull(flag_flag) ? 0 : jsonObject.getInt(flag_flag);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a non-numeric version_code, makes the method return null;
			// fields parsed before the failure keep their new values.
			versionUpdate = null;
		}

		return versionUpdate;
	}

	public JSONObject buildJson() {

		JSONObject jsonObject = new JSONObject();
		try {
			// Every field is written unconditionally, with no unset-value checks.
			jsonObject.put(forceUpdate_flag, forceUpdate);
			jsonObject.put(desc_flag, desc);
			jsonObject.put(appUrl_flag, appUrl);
			jsonObject.put(versionName_flag, versionName);
			jsonObject.put(versionCode_flag, versionCode);
			jsonObject.put(createTime_flag, createTime);
			jsonObject.put(flag_flag, flag);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

}
