/*
 * Response handler for the get_user request that loadUserData sends. A reply with resultCode 0 and
 * a seq equal to activity.lastSeq has its user and other objects merged into activity.user and
 * activity.otherInfo, which are created when absent, and then shown through showUser. Afterwards,
 * whatever the seq, the auth status text derived from user.oauth_general is posted to
 * messageHandler. Failures are only logged.
 */
package com.selrelio.ui.activitys.my;

import android.os.Bundle;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.entity.UserOtherInfo;
import com.selrelio.utils.Logger;

import org.json.JSONObject;

final class UserInfoCallback extends RequestCallBack<String> {
	final MyMainActivity activity;

	UserInfoCallback(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		Logger.d(msg);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> resp) {
		try {
			Result result = new Result();
			JSONObject root = new JSONObject(resp.result);
			result.parseJson(root);
			if (result.resultCode == 0) {
				root = new JSONObject(resp.result);
				// A reply to an older request carries a different seq and is dropped, though the
				// status message below is still posted.
				if (result.seq.equals(activity.lastSeq)) {
					JSONObject userJSON = root.getJSONObject("user");
					if (userJSON != null) {
						if (activity.user == null) {
							activity.user = new User();
						}
						activity.user.parseUser(userJSON);
					}
					userJSON = root.getJSONObject("other");
					if (userJSON != null) {
						if (activity.otherInfo == null) {
							activity.otherInfo = new UserOtherInfo();
						}
						activity.otherInfo.parseJson(userJSON);
					}
					activity.showUser(activity.user);
				}
			}
			// This runs for every parsed reply, including nonzero resultCodes, so the status view
			// follows whatever user the activity holds. If activity.user is still null, the
			// exception is caught and only printed.
			Bundle bundle = new Bundle();
			bundle.putString("text", User.getOauthStatus(
					activity.user.oauth_general, activity.context));
			Message message = new Message();
			message.what = 1;
			message.setData(bundle);
			activity.messageHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
