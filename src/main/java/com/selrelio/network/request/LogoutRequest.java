/*
 * Ends the session. buildBody reads the current user, writes user_id into the JSON body and sets
 * the token, and BaseRequest.execute sends the result to getPath. Every client event is forwarded
 * to the listener when it is set.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.User;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONObject;

public final class LogoutRequest extends BaseRequest {
	RequestCallback listener;
	final String path = "/logout";
	public static final HttpMethod method = HttpMethod.post;

	public LogoutRequest(final RequestCallback callback) {
		this.listener = callback;
	}

	@Override
	public String buildBody() {
		JSONObject object = new JSONObject();
		try {
			User user = JHDDataManager.getInstance().getUser();
			object.put("user_id", user.userID);
			// Set here rather than in the constructor; this still works because execute calls
			// buildBody before it appends the token.
			accessToken = user.access_token;
		} catch (Exception e) {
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

	@Override
	public void onStart() {
		if (listener != null)
			listener.requestStart();

	}
}
