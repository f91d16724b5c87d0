/*
 * Handles the reply to the friend info request. Only a success with resultCode 0 and a user object
 * does anything: the user is parsed into a User and stored through Utils.userTocontact. Start,
 * progress and failure are ignored, and any parse error is printed and swallowed.
 */
package com.selrelio.ui.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.Utils;

import org.json.JSONObject;

/**
 * Result of MessageFragment.requestFriendInfo: the returned user is stored as a contact, so the
 * conversation list shows the friend's current nick and avatar.
 */
final class FriendInfoCallback implements RequestCallback {

	@Override
	public final void requestStart() {
	}

	@Override
	public final void requestLoading(long count, long current, boolean update) {
	}

	@Override
	public final void requestResultFailure(HttpException requestError, String response) {
	}

	@Override
	public final void requestResultSuccess(ResponseInfo<String> response) {
		try {
			Result result = new Result();
			// The body is parsed twice: once into Result for the code, and again below to reach
			// the user object.
			result.parseJson(new JSONObject(response.result));
			if (result.resultCode == 0) {
				JSONObject object = new JSONObject(response.result);
				if (!object.isNull("user")) {
					User user = new User();
					user.parseUser(object.getJSONObject("user"));
					Utils.userTocontact(user);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
