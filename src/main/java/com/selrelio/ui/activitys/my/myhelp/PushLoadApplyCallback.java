package com.selrelio.ui.activitys.my.myhelp;

import com.selrelio.entity.Result;

import com.a.a.b.b_2;
import com.a.a.c.h;
import com.a.a.c.a.d;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reloads assistPeople from the server reply and redraws the screen.
 */
final class PushLoadApplyCallback extends d<String>{

	final HelpMyApplyActivityForPush activity;
	PushLoadApplyCallback(HelpMyApplyActivityForPush activity){
		this.activity = activity;
	}
	
	@Override
	public void a(long count, long current, boolean isUploading) {
		//nothing...
	}

	@Override
	public void a(b_2 error, String result) {
		// On failure, a dialog that cannot be cancelled warns that the data may be stale. Its
		// button finishes the activity.
		activity.showConfirmDialog("网络不稳定，此信息有可能不是最新的信息，请退出检查网络！", "确定", new PushNetworkErrorListener(this)).setCancelable(false);
	}

    @Override
    public void b() {
    	super.b();
	}
	
	@Override
	public void onSuccess(h<String> response) {
		
		Result result = new Result();
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.cancel();
		}
		try {
			result.parseJson(new JSONObject(response.a));
			if (result.resultCode == 0){
				if (result.seq.equals(activity.seq)) {
					// The text is parsed again to read the nested record: "assist" for helpType 1,
					// "support_apply" otherwise. A missing key throws and ends in the catch, so
					// nothing is refreshed.
					JSONObject object = new JSONObject(response.a);
					if (activity.assistPeople.helpType == 1) {
						JSONObject json = object.getJSONObject("assist");
						if (json != null) {
							activity.assistPeople.parseJson(json);
							// help.id takes the record's fromId before the view is redrawn.
							activity.help.id = activity.assistPeople.fromId;
							activity.refreshView();
						}
					} else {
						JSONObject json = object.getJSONObject("support_apply");
						if (json != null) {
							activity.assistPeople.parseJson(json);
							activity.help.id = activity.assistPeople.fromId;
							activity.refreshView();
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
