/*
 * Parses a friend-list reply and hands the whole decoded contact list to SaveFriendsTask on a
 * background thread, which then saves or clears the local contacts. The list only gets that far
 * with a 200 status, a non-empty body, result_code 0 and a non-empty "user" field.
 */
package com.selrelio.ui.activitys.circle;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Contact;
import com.selrelio.utils.Logger;

import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

final class FriendListCallback extends RequestCallBack<String> {

	@Override
	public void onFailure(HttpException error, String msg) {
		// Network failures are only logged; local contacts stay as they were.
		Logger.i("getFriends==" + error.getMessage());
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		Logger.i("getFriends==" + response.result);
		if (null == response || response.statusCode != 200
				|| TextUtils.isEmpty(response.result))
			return;
		try {
			JSONObject object = new JSONObject(response.result);
			JSONObject result = object.getJSONObject("result");

			if (result == null || result.optInt("result_code") != 0) {
				return;
			}
			// optString returns an empty string when "user" is absent, so a missing field stops
			// here. A present but empty array such as "[]" goes on and makes SaveFriendsTask clear
			// the upload queue.
			if (TextUtils.isEmpty(object.optString("user"))) {
				return;
			}
			Gson gson = new Gson();

			List<Contact> contacts = gson.fromJson(
					object.optString("user"),
					new FriendListTypeToken(this).getType());

			AsyncTask<Void, Void, Void> exec = new SaveFriendsTask(
					this, contacts);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				exec.executeOnExecutor(Executors.newCachedThreadPool(),
						new Void[] {});
			} else {
				exec.execute(new Void[] {});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
