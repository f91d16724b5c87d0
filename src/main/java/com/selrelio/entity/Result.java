/*
 * Carries a server reply's user id, seq, result code and description. buildJson writes them as a
 * flat object, while parseJson reads them from a nested "result" object into this same instance.
 * resultCode is -1 until it is set or parsed.
 */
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
			// org.json drops a key whose value is null, so a null seq or desc leaves that key out
			// of the built object.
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

			// If a JSONException occurs partway, the fields read so far keep their new values even
			// though null is returned.
			JSONObject resultObject = jsonObject.getJSONObject("result");
			userID = resultObject.isNull("user_id") ? -1 : resultObject
					.getLong("user_id");
			seq = resultObject.isNull("seq") ? null : resultObject
					.getString("seq");
			resultCode = resultObject.isNull(resultCode_flag) ? -1
					: resultObject.getInt(resultCode_flag);
			
			desc = resultObject.isNull(desc_flag) ? null : resultObject
					.getString(desc_flag);

		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}
}
