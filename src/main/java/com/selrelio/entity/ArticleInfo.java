/*
 * Holds one article summary and maps it to and from JSON with camelCase keys. parseJson reads
 * imageUrl as a JSON array and keeps only its first element, and stores -1 for missing numbers.
 */
package com.selrelio.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @description: 资讯
 */
public class ArticleInfo implements Serializable {

	public Long articleInfoID;
    public String desc;
    public String imageUrl;
    public String title;
    public Long time;
    public int type;
    public int state;

    public String getShortName() {
        return "ArticleInfo";
    }

    public JSONObject buildJson() {
        JSONObject json = new JSONObject();
    	try {
    		// articleInfoID and time are boxed Longs; when one is null, org.json's put removes the
    		// key instead of writing a value.
    		json.put("articleInfoID", articleInfoID);
    		json.put("desc", desc);
    		json.put("imageUrl", imageUrl);
    		json.put("title", title);
    		json.put("time", time);
            json.put("type", type);
            json.put("state", state);
		} catch (Exception e) {
		}
        return json;
    }

    public Object parseJson(JSONObject json) {
        if (null == json) {
            return null;
        }
        try {
            articleInfoID = json.isNull("articleInfoID") ? -1 : json.getLong("articleInfoID");
            desc = json.isNull("desc") ? null : json.getString("desc");
            JSONArray array = json.isNull("imageUrl") ? null : json.getJSONArray("imageUrl");
            // An absent or empty array gives null; a first element that is not a String throws
            // ClassCastException, caught below so parseJson returns null.
            imageUrl = array == null || array.length() == 0 ? null : (String) array.get(0);
            title = json.isNull("title") ? null : json.getString("title");
            time = json.isNull("time") ? -1 : json.getLong("time");
            type = json.isNull("type") ? -1 : json.getInt("type");
            state = json.isNull("state") ? -1 : json.getInt("state");
        } catch (Exception e) {
            return null;
        }
        return this;
    }

}
