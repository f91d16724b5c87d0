/*
 * Handles the server reply to a delete from HelpMyJoinActivityForPush. A reply counts only when
 * its result code is 0 and its seq matches the activity's seq. In that case the record's
 * seekhelpState becomes 6, the record goes back as a result extra with its helpType as the result
 * code, and the activity finishes. A non-zero code shows the server's desc as a toast.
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
 * Reply handler for a delete on HelpMyJoinActivityForPush. waitDialog is shown in onStart() and closed on
 * both error and success.
 */
final class PushJoinDeleteCallback extends RequestCallBack<String>{

	final HelpMyJoinActivityForPush activity;
	PushJoinDeleteCallback(HelpMyJoinActivityForPush activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoading(long count, long current, boolean isUploading) {
		//nothing...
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
			// A body that is not JSON falls into the catch after waitDialog is already closed, so
			// the screen stays as it is.
			result.parseJson(new JSONObject(response.result));
			if (result.resultCode == 0){
				// A reply whose seq differs from the activity's seq is ignored without any
				// message.
				if (result.seq.equals(activity.seq)) {
					activity.showToastMessage("删除成功");
					
					activity.applyPeople.seekhelpState = 6;
					Intent intent = new Intent();
					intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", activity.applyPeople);
					((Activity) activity.context).setResult(activity.applyPeople.helpType, intent);
					((Activity) activity.context).finish();
				}
			} else {
				activity.showToastMessage(result.desc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
}
