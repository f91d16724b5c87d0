/*
 * Loads the current apply record for HelpMyJoinActivityForPush. A code-0 reply with a matching seq
 * is parsed again as JSON. The record is read from "assist" when helpType is 1 and from
 * "support_apply" otherwise, then parsed into applyPeople. Its fromId is copied into help.id
 * before refreshState runs. A network failure opens a confirm dialog whose button finishes the
 * activity through PushJoinNetworkErrorListener.
 */
package com.selrelio.ui.activitys.my.myhelp;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Result;


import org.json.JSONException;
import org.json.JSONObject;

final class PushJoinLoadCallback extends RequestCallBack<String>{

	final HelpMyJoinActivityForPush activity;
	PushJoinLoadCallback(HelpMyJoinActivityForPush activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoading(long count, long current, boolean isUploading) {
		//nothing...
	}

	@Override
	public void onFailure(HttpException error, String result) {
		// setCancelable(false) means the dialog can only be closed with its button, and that
		// button always finishes the activity.
		activity.showConfirmDialog("网络不稳定，此信息有可能不是最新的信息，请退出检查网络！", "确定", new PushJoinNetworkErrorListener(this)).setCancelable(false);
	}

    @Override
    public void onStart() {
    	super.onStart();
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
					JSONObject object = new JSONObject(response.result);
					// The record's existing helpType picks the JSON key, so helpType must already
					// be set before this load runs.
					if (activity.applyPeople.helpType == 1) {
						JSONObject json = object.getJSONObject("assist");
						if (json != null) {
							activity.applyPeople.parseJson(json);
							// Copied after parseJson so help.id takes the freshly parsed fromId.
							activity.help.id = activity.applyPeople.fromId;
							activity.refreshState();
						}
					} else {
						JSONObject json = object.getJSONObject("support_apply");
						if (json != null) {
							activity.applyPeople.parseJson(json);
							activity.help.id = activity.applyPeople.fromId;
							activity.refreshState();
						}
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
