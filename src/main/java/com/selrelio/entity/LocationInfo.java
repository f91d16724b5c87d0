/*
 * Represents a user's location, with coordinates, place text, time and city, and maps it to and
 * from org.json. buildJson sends only the user id, coordinates and place. parseJson also reads the
 * time and the city id and name. Both handle failure quietly: build returns what it has so far,
 * and parse returns null.
 */
package com.selrelio.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationInfo implements Serializable {
	/**
	 * A boxed Long: if uid is null, org.json's put leaves user_id out of the built object.
	 * parseJson sets -1 when the key is missing.
	 */
	public Long uid;
	public double longitude;
	public double latitude;
	public String place;
	public long time;
	public int cityId;
	public String city;

	/**
	 * Any exception is swallowed without logging, and the object built up to that point is
	 * returned.
	 */
	public JSONObject buildJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_id", this.uid);
			obj.put("longitude", this.longitude);
			obj.put("latitude", this.latitude);
			obj.put("place", this.place);
		} catch (Exception e) {
		}
		return obj;
	}

	public String getShortName() {
		return "LocationInfo";
	}

	/**
	 * A null json returns null and changes no fields. A failure part-way through also returns
	 * null, but keeps the fields assigned before it.
	 */
	public Object parseJson(JSONObject json) {
		if (json == null)
			return null;
		try {
			this.uid = json.isNull("user_id") ? -1 : json.getLong("user_id");
			this.longitude = json.isNull("longitude") ? 0 : json.getDouble("longitude");
			this.latitude = json.isNull("latitude") ? 0 : json.getDouble("latitude");
			// place and city become null when missing, not "", so callers must null-check them.
			this.place = json.isNull("place") ? null : json.getString("place");
			this.time = json.isNull("time") ? -1 : json.getLong("time");
			// The wire key is "cityid" in lower case, while the field is cityId.
			this.cityId = json.isNull("cityid") ? -1 : json.getInt("cityid");
			this.city = json.isNull("city") ? null : json.getString("city");
		} catch (Exception e) {
			return null;
		}
		return this;
	}
}
