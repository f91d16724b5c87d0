/*
 * Fetches one page of feedback. buildBody returns a query fragment rather than JSON.
 * BaseRequest.execute appends that fragment to the URL when it is called with GET, and sends it as
 * body text for any other method. The results reach the listener through the four event hooks.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

public final class FeedbackListRequest extends BaseRequest {
	int page;
	int perPage;
	RequestCallback listener;

	public FeedbackListRequest(final RequestCallback callback, final int page,
			int perPage) {
		this.listener = callback;
		this.accessToken = JHDDataManager.getInstance().getUser().access_token;
		this.page = page;
		this.perPage = perPage;
	}

	@Override
	public String buildBody() {
		// Each pair starts with "&" because execute places the fragment after ?seq=. With user 7,
		// page 2 and perPage 20 it yields &user_id=7&page=2&per_page=20.
		StringBuilder query = new StringBuilder();
		// The user id is read when the body is built, whereas the token was read in the
		// constructor.
		query.append("&user_id=").append(JHDDataManager.getInstance().getUser().userID);
		query.append("&page=").append(page);
		query.append("&per_page=").append(perPage);
		return query.toString();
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

	String path = "/feedback/get_list";
	public HttpMethod method = HttpMethod.get;
	public HttpMethod requestMethod = method;

	@Override
	public void onStart() {
		if (listener != null)
			listener.requestStart();
	}
}
