/*
 * JSON body for end and delete requests: helpType 1 sends seek_help_id, any other type sends
 * support_info_id, and both send user_id. On a JSON error, the error is printed and the object
 * built so far is returned.
 */
package com.selrelio.ui.fragment;

import org.json.JSONObject;

final class HelpRequest {

	final HelpListFragment fragment;

	long userId;
	long helpId;

	HelpRequest(HelpListFragment f) {
		this.fragment = f;
	}

	public final JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			if(this.fragment.helpType==1){
				result.put("seek_help_id", this.helpId);
				result.put("user_id", this.userId);
				
			}else{
				result.put("support_info_id", this.helpId);
				result.put("user_id", this.userId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
