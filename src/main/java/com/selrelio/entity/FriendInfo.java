/*
 * Converts a friend record, made up of an id, a time, a type and a state, to and from JSON under
 * the keys friendId, time, type and state.
 */
package com.selrelio.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class FriendInfo implements Serializable {
	
	public Long FriendId;
	
	public Long time;
	
	public int type;
	
	public int state;
	
	/**
	 * Errors are swallowed; a null FriendId or time makes put remove that key rather than write a
	 * value.
	 */
	public JSONObject buildJson() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("friendId", this.FriendId);
			jsonObj.put("time", this.time);
			jsonObj.put("type", this.type);
			jsonObj.put("state", state);
		} catch (Exception e) {
			
		}
		return jsonObj;
	}
	
	public String getShortName() {
		return "Friends";
	}
	
	/**
	 * Missing or null keys give -1, which is autoboxed for the two Long fields. Any read error
	 * returns null and keeps the fields already set.
	 */
	public Object parseJson(JSONObject jsonObj) {
		if(jsonObj==null)
			return null;
		try {
			FriendId = jsonObj.isNull("friendId")?-1:jsonObj.getLong("friendId");
			
			time = jsonObj.isNull("time")?-1:jsonObj.getLong("time");
			
			type = jsonObj.isNull("type")?-1:jsonObj.getInt("type");
			
			state = jsonObj.isNull("state")?-1:jsonObj.getInt("state");
		}catch(Exception e) {
			return null;
		}
		return this;
	}
}
