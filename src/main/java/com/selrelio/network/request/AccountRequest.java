/*
 * Asks the server for the signed-in user's account data as a GET query and relays each network
 * event to one RequestCallback. The constructor reads the current user from JHDDataManager. With
 * no user, it reports a failure at once and leaves the access token unset; the Context is used
 * only to load that error text. Otherwise it copies the user's token. The body is built later from
 * the same shared user, and each callback checks the listener for null before forwarding.
 */
package com.selrelio.network.request;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

/**
 * @see 用户账户信息
 */
public final class AccountRequest extends BaseRequest {

    public HttpMethod method = HttpMethod.get;// 请求类型
    String path = "/account/index";
    RequestCallback listener;

    public AccountRequest(RequestCallback listener, Context context) {
        this.listener = listener;
        if (JHDDataManager.getInstance().getUser() == null) {
            if (this.listener != null) {
                // This fires during construction, before any request exists, so the caller's
                // failure handler can run before the constructor returns.
                this.listener.requestResultFailure(new HttpException(), context.getString(R.string.server_failure_text));
            }
        } else {
            this.accessToken = JHDDataManager.getInstance().getUser().access_token;
        }
    }

    @Override
    public final String buildBody() {
        // The user is read again at build time; for user id 42 the result is "&user_id=42".
        String body = "&user_id=" + JHDDataManager.getInstance().getUser().userID;
        return body;
    }

    @Override
    public final void onLoading(long count, long current, boolean progressUpdated) {
        if (listener != null) {
            listener.requestLoading(count, current, progressUpdated);
        }
    }

    @Override
    public final void onFailure(HttpException error, String message) {
        if (listener != null) {
            listener.requestResultFailure(error, message);
        }
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        if (listener != null) {
            listener.requestResultSuccess(response);
        }
    }

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final void onStart() {
        if (listener != null) {
            listener.requestStart();
        }
    }

}
