package com.selrelio.ui.activitys.circle;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.a.a.b.b_2;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.google.gson.Gson;
import com.selrelio.entity.Contact;
import com.selrelio.utils.Logger;

import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

final class FirstFriendCallback extends d<String> {

	@Override
	public void a(b_2 error, String msg) {
	}

	@Override
	public void onSuccess(h<String> response) {
		Logger.i("getFriends==" + response.a);
		if (null == response || response.d != 200
				|| TextUtils.isEmpty(response.a))
			return;
		try {
			JSONObject object = new JSONObject(response.a);
			JSONObject result = object.getJSONObject("result");

			if (result == null || result.optInt("result_code") != 0) {
				return;
			}
			if (TextUtils.isEmpty(object.getJSONArray("user").toString())) {
				return;
			}
			Gson gson = new Gson();

			List<Contact> contacts = gson.fromJson(object.getString("user"),
					new FirstFriendTypeToken(this).getType());

			if (contacts != null && contacts.size() > 0) {
				AsyncTask<Void, Void, Void> exec = new SaveFirstFriendTask(
						this, contacts);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					exec.executeOnExecutor(Executors.newCachedThreadPool(),
							new Void[] {});
				} else {
					exec.execute(new Void[] {});
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
