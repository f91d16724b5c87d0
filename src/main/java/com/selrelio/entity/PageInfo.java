/*
 * Reads one page of a paged JSON reply: parseJson copies the counters from the nested page_info
 * object into the public fields and returns its data array for the caller to parse item by item.
 * Every counter starts at -1, which also stands for a key that is missing or null.
 */
package com.selrelio.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageInfo {
	public static final String up_page_flag = "up_page";
	public static final String next_page_flag = "next_page";
	public static final String page_flag = "page";
	public static final String per_page_flag = "per_page";
	public static final String total_count_flag = "total_count";
	public static final String page_count_flag = "page_count";
	public static final String page_info_flag = "page_info";
	public static final String data_flag = "data";

	public int up_page = -1;
	public int next_page = -1;
	public int page = -1;
	public int per_page = -1;
	public int total_count = -1;
	public int page_count = -1;

	public JSONArray parseJson(JSONObject jsonObject){
		JSONArray jsonArray = new JSONArray();
		try {
			// A missing page_info or data key throws JSONException, caught below; the method then
			// returns the empty array made above, and counters already read keep their new values
			// while the rest keep their old ones.
			JSONObject jo = jsonObject.getJSONObject(page_info_flag);
			up_page = jo.isNull(up_page_flag) ? -1 : jo.getInt(up_page_flag);
			next_page = jo.isNull(next_page_flag) ? -1 : jo.getInt(next_page_flag);
			page = jo.isNull(page_flag) ? -1 : jo.getInt(page_flag);
			per_page = jo.isNull(per_page_flag) ? -1 : jo.getInt(per_page_flag);
			total_count = jo.isNull(total_count_flag) ? -1 : jo.getInt(total_count_flag);
			page_count = jo.isNull(page_count_flag) ? -1 : jo.getInt(page_count_flag);
			jsonArray = jo.getJSONArray(data_flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return jsonArray;
		
	}
}
