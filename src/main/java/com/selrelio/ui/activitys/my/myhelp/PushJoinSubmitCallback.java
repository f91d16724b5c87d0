/*
 * Handles the server reply to a submit from HelpMyJoinActivityForPush. Only a code-0 reply with a
 * matching seq counts, and it shows a success toast. When helpType is 2, the record takes the
 * request's status as its supportState and goes back as a result extra, with helpType as the
 * result code, before the activity finishes. Any other helpType keeps the activity open. A
 * non-zero code shows the server's desc.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.app.Activity;
import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Result;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply handler for a submit on HelpMyJoinActivityForPush. waitDialog is shown in onStart() and closed on
 * both error and success.
 */
final class PushJoinSubmitCallback extends RequestCallBack<String>{

	final HelpMyJoinActivityForPush activity;
	PushJoinSubmitCallback(HelpMyJoinActivityForPush activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoading(long count, long current, boolean isUploading) {
		//nothing....
	}

	@Override
	public void onFailure(HttpException error, String result) {
		if (activity.waitDialog.isShowing()) {
			activity.waitDialog.cancel();
		}
	}

    @Override
    public void onStart() {
    	super.onStart();
    	activity.waitDialog.show();
	}
    
	@Override
	public void onSuccess(ResponseInfo<String> response) {
		
		Result result = new Result();
		if (activity.waitDialog.isShowing()) {
			activity.waitDialog.cancel();
		}
		try {
			result.parseJson(new JSONObject(response.result));
			if (result.resultCode == 0){
				if (result.seq.equals(activity.seq)) {
					activity.showToastMessage("提交成功");
					if (activity.applyPeople.helpType == 2) {
						// The value comes from request.status here. For example, status 2 with
						// helpType 2 returns the record with supportState 2 and result code 2.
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
