/*
 * Handles the reply to sendApply on HelpMyApplyActivityForPush and updates the screen in place. A
 * code-0 reply with a matching seq shows a success toast and hides both apply buttons. It copies
 * the request's verifyType into the record's state, then lets pendingAction override that state.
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
 * Reply handler for a send on HelpMyApplyActivityForPush. loadingDialog is shown in onStart() and closed
 * on both error and success.
 */
final class PushSubmitApplyCallback extends RequestCallBack<String>{

	final HelpMyApplyActivityForPush activity;
	PushSubmitApplyCallback(HelpMyApplyActivityForPush activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoading(long count, long current, boolean isUploading) {
		//nothing....
	}

	@Override
	public void onFailure(HttpException error, String result) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.cancel();
		}
	}

    @Override
    public void onStart() {
    	super.onStart();
    	activity.loadingDialog.show();
	}
    
	@Override
	public void onSuccess(ResponseInfo<String> response) {
		
		Result result = new Result();
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.cancel();
		}
		try {
			result.parseJson(new JSONObject(response.result));
			if (result.resultCode == 0){
				if (result.seq.equals(activity.seq)) {
					activity.showToastMessage("提交成功");
					
					if (activity.assistPeople.helpType == 1) {
						activity.assistPeople.seekhelpState = activity.applyRequest.verifyType;
						activity.applyButton1.setVisibility(View.GONE);
						activity.applyButton2.setVisibility(View.GONE);
						// pendingAction 2 or 3 replaces the copied verifyType, and any other value
						// keeps it. For example, verifyType 1 with pendingAction 3 ends at
						// seekhelpState 3 and shows the second message.
						if (activity.pendingAction == 2) {
							activity.assistPeople.seekhelpState = 2;
						} else if (activity.pendingAction == 3) {
							activity.assistPeople.seekhelpState = 3;
						}
						// Only states 2 and 3 make stateView visible with text. Any other state
						// leaves stateView as it was.
						if (activity.assistPeople.seekhelpState == 2) {
							activity.stateView.setVisibility(View.VISIBLE);
							activity.stateView.setText("对方已经给予帮助");
						} else if (activity.assistPeople.seekhelpState == 3) {
							activity.stateView.setVisibility(View.VISIBLE);
							activity.stateView.setText("未收到帮助");
						}
					} else {
						// The support branch mirrors the branch above but writes supportState and
						// uses different messages.
						activity.assistPeople.supportState = activity.applyRequest.verifyType;
						if (activity.pendingAction == 2) {
							activity.assistPeople.supportState = 2;
						} else if (activity.pendingAction == 3) {
							activity.assistPeople.supportState = 3;
						}
						// State 2 shows a waiting message, and state 3 shows a refusal message.
						if (activity.assistPeople.supportState == 2) {
							activity.stateView.setVisibility(View.VISIBLE);
							activity.stateView.setText("等待对方确认");
						} else if (activity.assistPeople.supportState == 3) {
							activity.stateView.setVisibility(View.VISIBLE);
							activity.stateView.setText("我已经拒绝了他");
							// Only a refusal on the support branch also calls onClickLeft, with a
							// null view.
							activity.onClickLeft(null);
						}
						// This branch hides the buttons after the state update, while the other
						// branch hides them before it. Both branches end with the buttons hidden.
						activity.applyButton1.setVisibility(View.GONE);
						activity.applyButton2.setVisibility(View.GONE);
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
