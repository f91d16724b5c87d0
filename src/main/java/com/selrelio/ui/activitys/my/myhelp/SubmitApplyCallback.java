/*
 * Handles the reply to a submit on HelpMyApplyActivity and updates the screen in place. A code-0
 * reply with a matching seq shows a success toast and hides button1 and button2. It copies
 * requestTask.verifyType into the applicant's state, then lets action override that state.
 * helpType 1 updates seekhelpState, and any other type updates supportState; stateView then shows
 * a message for state 2 or 3. A non-zero code shows the server's desc.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Result;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply handler for a submit on HelpMyApplyActivity. progressDialog is shown in onStart() and closed on
 * both error and success.
 */
final class SubmitApplyCallback extends RequestCallBack<String>{

	final HelpMyApplyActivity activity;
	SubmitApplyCallback(HelpMyApplyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoading(long count, long current, boolean isUploading) {
		//nothing....
	}

	@Override
	public void onFailure(HttpException error, String result) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
		}
	}

    @Override
    public void onStart() {
    	super.onStart();
    	activity.progressDialog.show();
	}
    
	@Override
	public void onSuccess(ResponseInfo<String> response) {
		
		Result result = new Result();
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
		}
		try {
			result.parseJson(new JSONObject(response.result));
			if (result.resultCode == 0){
				if (result.seq.equals(activity.seq)) {
					activity.showToastMessage("提交成功");
					
					if (activity.applicant.helpType == 1) {
						activity.applicant.seekhelpState = activity.requestTask.verifyType;
						activity.button1.setVisibility(View.GONE);
						activity.button2.setVisibility(View.GONE);
						// action 2 or 3 replaces the copied verifyType, and any other value keeps
						// it. For example, verifyType 1 with action 2 ends at seekhelpState 2 and
						// shows the first message.
						if (activity.action == 2) {
							activity.applicant.seekhelpState = 2;
						} else if (activity.action == 3) {
							activity.applicant.seekhelpState = 3;
						}
						// Only states 2 and 3 make stateView visible with text. Any other state
						// leaves stateView as it was.
						if (activity.applicant.seekhelpState == 2) {
							activity.stateView.setVisibility(View.VISIBLE);
							activity.stateView.setText("对方已经给予帮助");
						} else if (activity.applicant.seekhelpState == 3) {
							activity.stateView.setVisibility(View.VISIBLE);
							activity.stateView.setText("未收到帮助");
						}
					} else {
						// The support branch mirrors the branch above but writes supportState and
						// uses different messages.
						activity.applicant.supportState = activity.requestTask.verifyType;
						if (activity.action == 2) {
							activity.applicant.supportState = 2;
						} else if (activity.action == 3) {
							activity.applicant.supportState = 3;
						}
						// State 2 shows a waiting message, and state 3 shows a refusal message.
						if (activity.applicant.supportState == 2) {
							activity.stateView.setVisibility(View.VISIBLE);
							activity.stateView.setText("等待对方确认");
						} else if (activity.applicant.supportState == 3) {
							activity.stateView.setVisibility(View.VISIBLE);
							activity.stateView.setText("我已经拒绝了他");
							// Only a refusal on the support branch also calls onClickLeft, with a
							// null view.
							activity.onClickLeft(null);
						}
						// This branch hides the buttons after the state update, while the other
						// branch hides them before it. Both branches end with the buttons hidden.
						activity.button1.setVisibility(View.GONE);
						activity.button2.setVisibility(View.GONE);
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
