/*
 * Adapts xUtils' RequestCallBack for BaseRequest. execute hands one of these to HttpUtil, and each
 * client event is passed to the request's matching hook, which the subclasses forward to their own
 * listener.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.utils.Logger;

// forwards the HTTP client's callbacks to the request
final class RequestCallback extends RequestCallBack<String> {
	final BaseRequest request;

	RequestCallback(final BaseRequest request) {
		this.request = request;
	}

	@Override
	public final void onSuccess(final ResponseInfo<String> result) {
		// The request handles the result before the full response body is logged.
		request.onSuccess(result);
		Logger.i("HttpRequest onSuccess=" + result.result);
	}

	@Override
	public final void onLoading(final long count, final long current,
			final boolean deleteOnExit) {
		// The xUtils base behaviour runs before the request's hook.
		super.onLoading(count, current, deleteOnExit);
		request.onLoading(count, current, deleteOnExit);
	}

	@Override
	public void onFailure(final HttpException error, final String errorResult) {
		request.onFailure(error, errorResult);
		Logger.i("HttpRequest onFailure=" + error.getExceptionCode() + " mess="
				+ error.getMessage() + " result_msg=" + errorResult);
	}

	@Override
	public final void onStart() {
		super.onStart();
		request.onStart();
	}

}
