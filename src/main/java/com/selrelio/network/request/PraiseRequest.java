/*
 * Adds or checks a praise on an item. The choice is made by calling usePraiseAddPath or
 * usePraiseCheckPath, which set the path that getPath returns. buildBody writes the item id, type
 * and user id from the Praise object. BaseRequest.execute sends that with the session token read
 * at construction, and the client's events are forwarded to the listener.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Praise;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class PraiseRequest extends BaseRequest {
	RequestCallback listener;
	/**
	 * Stays null until one of the use methods runs, so one of them must be called before execute.
	 */
	String path = null;
	Praise praise = new Praise();

	public PraiseRequest(final RequestCallback callback, final Praise p) {
		this.listener = callback;
		// Replaces the default Praise. A null p makes buildBody throw outside its JSONException
		// catch, and execute then reports the error through onFailure.
		this.praise = p;
		accessToken = JHDDataManager.getInstance().getUser().access_token;
	}

	@Override
	public String buildBody() {
		JSONObject object = new JSONObject();
		try {
			object.put("info_id", praise.info_id);
			object.put("type", praise.type);
			object.put("user_id", praise.user_id);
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

	public HttpMethod method = HttpMethod.post;

	public void usePraiseAddPath() {
		path = "/praise/add_praise";
	}

	public void usePraiseCheckPath() {
		path = "/praise/check_praise";
	}

	@Override
	public void onStart() {
		if (listener != null)
			listener.requestStart();
	}
}
