/*
 * Holds the ids and verify choice for an action on HelpMyApplyActivity and turns them into a JSON
 * body whose keys depend on the activity's helpType.
 */
package com.selrelio.ui.activitys.my.myhelp;

import org.json.JSONObject;

final class ApplyRequestParams {

	long userId;
	long applyId;
	int verifyType;
	
	final HelpMyApplyActivity activity;
	private ApplyRequestParams(HelpMyApplyActivity activity){
		this.activity = activity;
	}

	ApplyRequestParams(HelpMyApplyActivity activity, byte b){
		this(activity);
	}
	
	public JSONObject buildParams() {
		JSONObject object = new JSONObject();
		try {
			if (activity.helpType == 1) {
				object.put("assist_id", applyId);
				object.put("user_id", userId);
				// Sent as one less than the stored value, so a verifyType of 2 goes out as 1.
				object.put("verify_type", verifyType - 1);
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
