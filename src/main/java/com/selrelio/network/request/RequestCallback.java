package com.selrelio.network.request;

import com.a.a.b.b_2;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.selrelio.utils.Logger;

// forwards the HTTP client's callbacks to the request
final class RequestCallback extends d<String> {
	final BaseRequest request;

	RequestCallback(final BaseRequest request) {
		this.request = request;
	}

	@Override
	public final void onSuccess(final h<String> result) {
		request.onSuccess(result);
		Logger.i("HttpRequest onSuccess=" + result.a);
	}

	@Override
	public final void a(final long count, final long current,
			final boolean deleteOnExit) {
		super.a(count, current, deleteOnExit);
		request.onLoading(count, current, deleteOnExit);
	}

	@Override
	public void a(final b_2 error, final String errorResult) {
		request.onFailure(error, errorResult);
		Logger.i("HttpRequest onFailure=" + error.a() + " mess="
				+ error.getMessage() + " result_msg=" + errorResult);
	}

	@Override
	public final void b() {
		super.b();
		request.onStart();
	}

}
