/*
 * Represents a group event record as public fields and converts it to and from org.json objects.
 * buildJson and parseJson both use the shared key constants, so a key renamed in one place stays
 * consistent in both directions. parseJson turns missing or null keys into -1 for numbers and ""
 * for text, fills this instance and returns it.
 */
package com.selrelio.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupPartyInfo implements Serializable {
	/**
	 * These key strings are the wire names used by both buildJson and parseJson. Changing one
	 * changes both the output and the input format.
	 */
	public static final String UID = "uid";
	public static final String GID = "gid";
	public static final String UNAME = "uname";
	public static final String GNAME = "gname";
	public static final String TITLE = "title";
	public static final String TIME = "time";
	public static final String DESCRIPTION = "description";
	public static final String COMMENTNUM = "commentnum";
	public static final String AVATAR = "avatar";
	public static final String ADDRESS = "address";
	public static final String PHOTOS = "photos";
	public static final String MONEY = "money";
	public static final String APPLICATIONNUM = "applicationnum";
	public static final String THROUGHNUM = "throughnum";

	public int uid;
	public int gid;
	public String uname;
	public String gname;
	public String title;
	/**
	 * A boxed Long: if time is null, org.json's put drops the TIME key from the built object
	 * instead of writing a value.
	 */
	public Long time;
	public String description;
	public int commentnum;
	public String avatar;
	public String address;
	public String[] photos;
	public int money;
	public int applicationnum;
	public int throughnum;

	/**
	 * Writes every scalar field, then adds PHOTOS only when photos is non-null. A zero-length
	 * array still yields an empty JSON array. Any exception is printed and the partly filled
	 * object is returned.
	 */
	public JSONObject buildJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(UID, uid);
			obj.put(GID, gid);
			obj.put(UNAME, uname);
			obj.put(GNAME, gname);
			obj.put(TITLE, title);
			obj.put(TIME, time);
			obj.put(DESCRIPTION, description);
			obj.put(COMMENTNUM, commentnum);
			obj.put(AVATAR, avatar);
			obj.put(ADDRESS, address);
			obj.put(MONEY, money);
			obj.put(APPLICATIONNUM, applicationnum);
			obj.put(THROUGHNUM, throughnum);
			
			JSONArray photoArray = new JSONArray();
			if (photos != null) {
				for(int i = 0; i < photos.length; i++){
					// put(index, value) writes each photo at its own array position, keeping the
					// original order.
					photoArray.put(i, photos[i]);
				}
				
				obj.put(PHOTOS, photoArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public String getShortName() {
		return "groupparty";
	}

	/**
	 * Example: {"uid":5,"title":"t"} gives uid 5, title "t", gid -1, commentnum -1 and uname "".
	 * If a present value has the wrong type, the exception is printed and null is returned. Fields
	 * assigned before the failure stay changed.
	 */
	public Object parseJson(JSONObject json) {
		try {
			this.uid = json.isNull(UID) ? -1 : json.getInt(UID);
			this.gid = json.isNull(GID) ? -1 : json.getInt(GID);
			this.uname = json.isNull(UNAME) ? "" : json.getString(UNAME);
			this.gname = json.isNull(GNAME) ? "" : json.getString(GNAME);
			this.title = json.isNull(TITLE) ? "" : json.getString(TITLE);
			// The -1 default is a long, so it is boxed into the Long field. After parsing, time is
			// never null.
			this.time = json.isNull(TIME) ? -1 : json.getLong(TIME);
			this.description = json.isNull(DESCRIPTION) ? "" : json
					.getString(DESCRIPTION);
			this.commentnum = json.isNull(COMMENTNUM) ? -1 : json
					.getInt(COMMENTNUM);
			this.avatar = json.isNull(AVATAR) ? "" : json.getString(AVATAR);
			this.address = json.isNull(ADDRESS) ? "" : json.getString(ADDRESS);
			this.money = json.isNull(MONEY) ? -1 : json.getInt(MONEY);
			this.applicationnum = json.isNull(APPLICATIONNUM) ? -1 : json
					.getInt(APPLICATIONNUM);
			this.throughnum = json.isNull(THROUGHNUM) ? -1 : json
					.getInt(THROUGHNUM);

			// A null or missing PHOTOS key resets photos to null.
			if (!json.isNull(PHOTOS)) {
				JSONArray photoArray = json.getJSONArray(PHOTOS);

				if (photoArray != null && photoArray.length() > 0) {
					photos = new String[photoArray.length()];

					for (int i = 0; i < photoArray.length(); i++) {
						photos[i] = photoArray.getString(i);
					}
				}

			} else
				this.photos = null;

			// Returns this instance so callers can chain or cast the result.
			return this;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() {
		// Prints only some fields. photos appears as the array's identity string, not its
		// contents.
		return "tieba [uid=" + uid + ", gid=" + gid + ", uname=" + uname
				+ ", gname=" + gname + ", title=" + title + ", time=" + time
				+ ", description=" + description + ", commentnum=" + commentnum
				+ ", photos=" + photos + ", avatar=" + avatar + "]";
	}
}
