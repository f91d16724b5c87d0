/*
 * Sends a feedback entry for a user. The constructor captures the user, the text and the session
 * token. BaseRequest.execute calls buildBody for the JSON body and getPath for the URL. The HTTP
 * client's events come back through onStart, onLoading, onFailure and onSuccess, and each is
 * passed to the listener when it is set.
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

public final class AddFeedbackRequest extends BaseRequest {
	User user;
	/**
	 * Typed as com.selrelio.seq.RequestCallback by the import, which shadows this package's own
	 * RequestCallback adapter of the same simple name.
	 */
	RequestCallback listener;
	int feedbackContentType;
	String desc;

	public AddFeedbackRequest(final RequestCallback callback, final User user,
			final String desc) {
		this.listener = callback;
		this.user = user;
		// The token comes from the session user, while user_id in the body comes from the user
		// argument, so the two can belong to different users.
		this.accessToken = JHDDataManager.getInstance().getUser().access_token;
		this.feedbackContentType = 1;
		this.desc = desc;
	}

	@Override
	public String buildBody() {
		JSONObject object = new JSONObject();
		try {
			object.put("user_id", user.userID);
			object.put("content_type", feedbackContentType);
			// With a null desc, org.json drops the key instead of writing a null value.
			object.put("desc", desc);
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

	String path = "/feedback/add_info";
	public HttpMethod method = HttpMethod.post;

	@Override
	public void onStart() {
		if (listener != null)
			listener.requestStart();
	}
}
