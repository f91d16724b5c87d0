/*
 * Holds the ids for a request from HelpMyJoinActivity and builds its JSON body. helpType 1 sends
 * assist_id, and any other value sends support_apply_id; user_id is sent in both cases.
 */
package com.selrelio.ui.activitys.my.myhelp;

import org.json.JSONObject;

final class JoinRequestParams {

	long userId;
	long applyId;
	int verifyType;
	
	final HelpMyJoinActivity activity;
	private JoinRequestParams(HelpMyJoinActivity activity){
		this.activity = activity;
	}

	JoinRequestParams(HelpMyJoinActivity activity, byte b){
		this(activity);
	}
	
	/**
	 * JSON put errors are caught and printed, and the object is returned as it stands.
	 */
	public JSONObject buildParams() {
		JSONObject object = new JSONObject();
		try {
			if (activity.helpType == 1) {
				object.put("assist_id", applyId);
				object.put("user_id", userId);
			} else {
				object.put("support_apply_id", applyId);
				object.put("user_id", userId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
}
