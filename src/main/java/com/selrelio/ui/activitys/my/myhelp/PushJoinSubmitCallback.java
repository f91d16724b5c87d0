package com.selrelio.ui.activitys.my.myhelp;

import android.app.Activity;
import android.content.Intent;

import com.selrelio.entity.Result;

import com.a.a.b.b_2;
import com.a.a.c.h;
import com.a.a.c.a.d;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply handler for a submit on HelpMyJoinActivityForPush. infoPanel is shown in b() and closed on
 * both error and success.
 */
final class PushJoinSubmitCallback extends d<String>{

	final HelpMyJoinActivityForPush activity;
	PushJoinSubmitCallback(HelpMyJoinActivityForPush activity){
		this.activity = activity;
	}
	
	@Override
	public void a(long count, long current, boolean isUploading) {
		//nothing....
	}

	@Override
	public void a(b_2 error, String result) {
		if (activity.infoPanel.isShowing()) {
			activity.infoPanel.cancel();
		}
	}

    @Override
    public void b() {
    	super.b();
    	activity.infoPanel.show();
	}
    
	@Override
	public void onSuccess(h<String> response) {
		
		Result result = new Result();
		if (activity.infoPanel.isShowing()) {
			activity.infoPanel.cancel();
		}
		try {
			result.parseJson(new JSONObject(response.a));
			if (result.resultCode == 0){
				// A reply whose seq differs from activity.seq is ignored.
				if (result.seq.equals(activity.seq)) {
					activity.showToastMessage("提交成功");
					// Only helpType 2 sets supportState from request.verifyType and returns the
					// record under EXTRA_INFO1, with helpType as the result code, before
					// finishing. Other types only get the toast.
					if (activity.applyPeople.helpType == 2) {
						activity.applyPeople.supportState = activity.request.status;
						Intent intent = new Intent();
						intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", activity.applyPeople);
						((Activity) activity.context).setResult(activity.applyPeople.helpType, intent);
						((Activity) activity.context).finish();
					}
				}
			} else {
				activity.showToastMessage(result.desc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
}
