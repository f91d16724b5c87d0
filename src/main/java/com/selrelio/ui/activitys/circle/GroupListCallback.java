/*
 * Parses the group-list reply and passes the decoded GroupInfo list to SaveGroupsTask. That task
 * writes each group and its members locally, or clears both stores when the list is empty. A
 * non-200 status, empty body, nonzero result_code or JSON error leaves local data untouched.
 */
package com.selrelio.ui.activitys.circle;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.GroupInfo;
import com.selrelio.utils.Logger;

import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupListCallback extends RequestCallBack<String> {

	@Override
	public void onFailure(HttpException error, String msg) {
		Logger.i("getAllGroup==" + error.getMessage());
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		Logger.i("getAllGroup==" + response.result);
		if (null == response || response.statusCode != 200
				|| TextUtils.isEmpty(response.result))
			return;
		try {
			JSONObject object = new JSONObject(response.result);
			JSONObject result = object.getJSONObject("result");

			if (result == null || result.optInt("result_code") != 0) {
				return;
			}

			Gson gson = new Gson();

			// There is no emptiness check here. A missing "group_info" gives optString an empty
			// string, Gson then yields null, and SaveGroupsTask treats that as empty and clears
			// the stores.
			final List<GroupInfo> groups = gson.fromJson(
					object.optString("group_info"), new GroupListTypeToken(this).getType());

			AsyncTask<Void, Void, Void> exec = new SaveGroupsTask(this, groups);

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
