/*
 * Holds one history entry (user id, time, description) plus a list of entries; buildJson writes
 * the single entry's fields, while parseJson fills mHistories from the array stored under the key
 * getShortName returns.
 */
package com.selrelio.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeekHelpHistory implements Serializable {
	private static final long serialVersionUID = 1489204645841565L;
	public long userID;
	public long time;
	public String desc;
	public ArrayList<SeekHelpHistory> mHistories = new ArrayList<SeekHelpHistory>();

	private String userID_flag = "userID";
	private String time_flag = "time";
	private String desc_flag = "desc";

	public JSONObject buildJson() {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put(userID_flag, userID);
			jsonObject.put(time_flag, time);
			jsonObject.put(desc_flag, desc);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	public String getShortName() {
		return "History";
	}

	public Object parseJson(JSONObject jsonObject) {
		SeekHelpHistory seekHelpHistory = null;
		if (jsonObject == null)
			return seekHelpHistory;
		seekHelpHistory = this;
		try {

			// Entries are appended to this.mHistories, which is never cleared, so parsing twice
			// doubles the list; a JSONException stops the loop but keeps the entries added so far
			// and still returns this.
			JSONArray jsonArray = jsonObject.getJSONArray(getShortName());

			for (int i = 0; i < jsonArray.length(); i++) {
				// The cast throws ClassCastException, which the catch below does not handle, if an
				// element is not a JSON object.
				JSONObject item = (JSONObject) jsonArray.get(i);

				SeekHelpHistory history = new SeekHelpHistory();
				history.userID = item.isNull(userID_flag) ? -1
						: item.getLong(userID_flag);
				history.time = item.isNull(time_flag) ? -1 : item
						.getLong(time_flag);

				history.desc = item.isNull(desc_flag) ? null : item
						.getString(desc_flag);

				mHistories.add(history);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return seekHelpHistory;
	}
}
