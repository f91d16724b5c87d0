/*
 * Changes the logged-in user's password. The constructor takes the session user once, so user_id
 * and the token come from the same snapshot. buildBody writes the old and new passwords with
 * user_id into JSON, and BaseRequest.execute sends it to getPath. Client events reach the listener
 * through the four hooks when it is set.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.User;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResetPasswordRequest extends BaseRequest {
	User user;
	RequestCallback listener;

	public ResetPasswordRequest(final RequestCallback callback,
			final String newPassword, final String oldPassword) {
		this.listener = callback;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		// Captured here, so if the session user changes before execute, this user's id and token
		// are still sent.
		user = JHDDataManager.getInstance().getUser();
		this.accessToken = user.access_token;
	}

	@Override
	public String buildBody() {
		JSONObject object = new JSONObject();
		try {
			object.put("new_password", newPassword);
			// org.json leaves out a key whose value is null, so a null password is not sent at
			// all.
			object.put("old_password", oldPassword);
			object.put("user_id", user.userID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	@Override
	public final void onLoading(final long count, final long current,
			final boolean deleteOnExit) {
		if (listener != null)
			listener.requestLoading(count, current, deleteOnExit);
	}

	@Override
	public final void onFailure(final HttpException error,
			final String errorResult) {
		if (listener != null)
			listener.requestResultFailure(error, errorResult);
	}

	@Override
	public final void onSuccess(final ResponseInfo<String> result) {
		if (listener != null)
			listener.requestResultSuccess(result);
	}

	@Override
	public final String getPath() {
		return path;
	}

	String path = "/user/reset_password";
	HttpMethod method = HttpMethod.put;
	String oldPassword;
	String newPassword;

	@Override
	public void onStart() {
		if (listener != null)
			listener.requestStart();
	}
}
