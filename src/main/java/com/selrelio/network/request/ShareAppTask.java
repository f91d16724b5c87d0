/*
 * Requests the app's download-sharing address with no parameters. The body is always empty, no
 * access token is set, and the four lifecycle callbacks are forwarded to the listener when one is
 * supplied.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;

//分享
public final class ShareAppTask extends BaseRequest {

    RequestCallback listener;

    String path = "/app/version/share_download_url";

    public HttpMethod method = HttpMethod.get;
    /**
     * Set from method when the object is created; later changes to method are not reflected here.
     */
    public HttpMethod mode = method;

    public ShareAppTask(RequestCallback listener) {
        this.listener = listener;
    }

    @Override
    public String buildBody() {
        // Returns the same empty string on every call; unlike the other query-style requests,
        // nothing from the current user is included.
        return "";
    }

    @Override
    public void onLoading(long count, long current, boolean update) {
        if (listener != null) {
            listener.requestLoading(count, current, update);
        }
    }

    @Override
    public void onFailure(HttpException requestError, String response) {
        if (listener != null) {
            listener.requestResultFailure(requestError, response);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (listener != null) {
            listener.requestResultSuccess(responseInfo);
        }
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.requestStart();
        }
    }

}
