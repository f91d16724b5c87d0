/*
 * Handles the server reply to a delete-friend request. It closes the progress dialog, then checks
 * the HTTP status and the JSON "result_code". On success it starts a DeleteFriendTask, which
 * removes the friend's local data and then finishes the given Activity. Every failure path,
 * including network errors and unparsable JSON, shows the same failure toast.
 */
package com.selrelio.ui.activitys.circle;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.solmevex.R;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.Logger;
import com.selrelio.utils.Utils;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteFriendCallback extends RequestCallBack<String> {

	private final String friendId;

	private final Activity activity;

	DeleteFriendCallback(String uid, Activity act) {
		this.friendId = uid;
		this.activity = act;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		DialogUtil.dismiss();
		Utils.showToast(R.string.delete_friend_fail);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		DialogUtil.dismiss();
		Logger.i("deleteFriends==" + response.result);
		if (null == response || response.statusCode != 200
				|| TextUtils.isEmpty(response.result)) {
			Utils.showToast(R.string.delete_friend_fail);
			return;
		}
		try {
			JSONObject object = new JSONObject(response.result);
			// getJSONObject throws when "result" is missing, so that case lands in the catch block
			// and shows the failure toast.
			JSONObject result = object.getJSONObject("result");

			if (result == null || result.optInt("result_code") != 0) {
				Utils.showToast(R.string.delete_friend_fail);
				return;
			} else {
				AsyncTask<Void, Void, Void> exec = new DeleteFriendTask(this,
						friendId, activity);
				// From Honeycomb on, a plain execute() runs tasks one at a time on a shared serial
				// executor; a fresh cached pool lets this task start without waiting behind other
				// queued tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					exec.executeOnExecutor(Executors.newCachedThreadPool(),
							new Void[] {});
				} else {
					exec.execute(new Void[] {});
				}
				// The success toast appears as soon as the task is queued, before the local
				// deletion has actually run.
				Utils.showToast(R.string.delete_friend_sucess);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Utils.showToast(R.string.delete_friend_fail);
		}

	}
}
