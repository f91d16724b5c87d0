/*
 * Models a forum thread with its author, title, body text, photos and group display data, and maps
 * it to and from JSON. The JSON keys used by buildJson and parseJson are not all the ones in the
 * name constants: the user id travels as "user_id", the text as "content" and the photos as
 * "images". buildJson sends only user id, title, time, content, city and images, while parseJson
 * reads id, names, counters, group and avatar but never city. Missing values become -1 for numbers
 * and empty strings for text.
 */
package com.selrelio.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class TiebaInfo implements Serializable {
	public int tid;
	public int uid;
	public int city;
	public int commentnum;
	public int isshowgroup;

	public String uname;
	public String tname;
	public String title;
	public String description;
	public String[] photos;
	public String groupname;
	public String avatar;

	public Long time;

	public static final String TID = "tid";
	public static final String UID = "uid";
	public static final String UNAME = "uname";
	public static final String TNAME = "tname";
	public static final String TITLE = "title";
	public static final String TIME = "time";
	public static final String DESCRIPTION = "description";
	public static final String COMMENTNUM = "commentnum";
	public static final String PHOTOS = "photos";
	public static final String GROUPNAME = "groupname";
	public static final String AVATAR = "avatar";
	public static final String ISSHOWGROUP = "isshowgroup";

	public String getShortName() {
		return "tieba";
	}

/**
 * The "images" key is written only when photos is non-null, so a thread without photos sends no
 * images entry at all.
 */
public JSONObject buildJson() {
    JSONObject info = new JSONObject();
    try {

        info.put("user_id", uid);
        info.put("title", title);
        info.put("time", time);
        info.put("content", description);
        info.put("city", city);
        JSONArray images = new JSONArray();
        if (photos != null) {
            for (int i = 0; i < photos.length; i++) {
                images.put(i, photos[i]);
            }
            info.put("images", images);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    return info;
}

/**
 * Writes into this instance; on any exception it returns null, but fields set before the failure
 * keep their new values.
 */
public Object parseJson(JSONObject obj) {

    TiebaInfo tiebaInfo = this;
    try {
        tiebaInfo.uid = obj.isNull("user_id") ? -1 : obj.getInt("user_id");
        tiebaInfo.tid = obj.isNull("tid") ? -1 : obj.getInt("tid");
        tiebaInfo.uname = obj.isNull("uname") ? "" : obj.getString("uname");
        tiebaInfo.tname = obj.isNull("tname") ? "" : obj.getString("tname");
        tiebaInfo.title = obj.isNull("title") ? "" : obj.getString("title");
        // The long result, -1 when missing, is boxed into the Long field.
        tiebaInfo.time = obj.isNull("time") ? -1 : obj.getLong("time");
        tiebaInfo.description = obj.isNull("content") ? "" : obj.getString("content");
        tiebaInfo.commentnum = obj.isNull("commentnum") ? -1 : obj.getInt("commentnum");
        tiebaInfo.groupname = obj.isNull("groupname") ? "" : obj.getString("groupname");
        tiebaInfo.isshowgroup = obj.isNull("isshowgroup") ? -1 : obj.getInt("isshowgroup");
        tiebaInfo.avatar = obj.isNull("avatar") ? "" : obj.getString("avatar");
        if (!obj.isNull("images")) {
            JSONArray images = obj.getJSONArray("images");
            // An empty "images" array leaves photos as it was before the call, whereas a missing
            // or null key clears it to null below.
            if(images != null && images.length() > 0){
                tiebaInfo.photos = new String[images.length()];
				for (int i = 0; i < images.length(); i++) {
					tiebaInfo.photos[i] = images.getString(i);
				}
			}
        }else{
            tiebaInfo.photos = null;
        }
        
        
    } catch (Exception e) {
        tiebaInfo = null;
        e.printStackTrace();
    }
    return tiebaInfo;
}
	
	@Override
	public String toString() {
		return "tieba [uid=" + uid + ", tid=" + tid + ", uname=" + uname
				+ ", tname=" + tname + ", title=" + title + ", time=" + time
				+ ", description=" + description + ", commentnum=" + commentnum
				+ ", photos=" + photos + ", groupname=" + groupname
				+ ", isshowgroup=" + isshowgroup + ", avatar=" + avatar + "]";
	}
}
