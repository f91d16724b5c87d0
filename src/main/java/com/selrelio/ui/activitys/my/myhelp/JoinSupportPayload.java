/*
 * Builds the JSON body for a join request from applyId and userId, choosing the id key from the
 * owning activity's helpType; status is not written out.
 */
package com.selrelio.ui.activitys.my.myhelp;

import org.json.JSONObject;

/**
 * 代表一个参加功能的实体对象
 */
final class JoinSupportPayload {
	
	final HelpMyJoinActivityForPush activity;
	
	long applyId;
	long userId;
	int status;
	private JoinSupportPayload(HelpMyJoinActivityForPush activity) {
		this.activity = activity;
	}
	
	JoinSupportPayload(HelpMyJoinActivityForPush activity, byte unused) {
		this(activity);
	}
	
	public final JSONObject toJson(){
		JSONObject result = new JSONObject();
		try {
			// helpType 1 uses assist_id, and any other value uses support_apply_id.
			if(activity.helpType == 1){
				result.put("assist_id", applyId);
				result.put("user_id", userId);
			}else{
				result.put("support_apply_id", applyId);
				result.put("user_id", userId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
