package com.selrelio.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class Result {

	public final String Result = "result";

	public static final String resultCode_flag = "result_code";

	public static final String desc_flag = "desc";

	public long userID;
	public String seq;
	public int resultCode = -1;
	
	public String desc;
	

	public JSONObject buildJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", userID);
			jsonObject.put("seq", seq);
			jsonObject.put(resultCode_flag, resultCode);
			jsonObject.put(desc_flag, desc);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}
	
	public String getShortName()
	{
		return "e";
	}

	// Fills this instance from the "result" object; returns null on failure.
	public Object parseJson(JSONObject jsonObject) {
		Result result = null;
		if (jsonObject == null)
			return result;

		try {
			result = this;

			JSONObject jsonObject2 = jsonObject.getJSONObject("result");
			userID = jsonObject2.isNull("user_id") ? -1 : jsonObject2
					.getLong("user_id");
			seq = jsonObject2.isNull("seq") ? null : jsonObject2
					.getString("seq");
			resultCode = jsonObject2.isNull(resultCode_flag) ? -1
					: jsonObject2.getInt(resultCode_flag);
			
			desc = jsonObject2.isNull(desc_flag) ? null : jsonObject2
					.getString(desc_flag);

		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}
}
