/*
 * Receives a request's lifecycle events; each request class relays its start, progress, failure
 * and success hooks here when a listener is set.
 */
package com.selrelio.seq;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public interface RequestCallback {

    void requestStart();

    void requestLoading(long count, long current, boolean update);

    void requestResultFailure(HttpException requestError, String response);

    void requestResultSuccess(ResponseInfo<String> response);

}
