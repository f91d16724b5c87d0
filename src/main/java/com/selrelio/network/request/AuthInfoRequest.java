/*
 * Requests the verification record of one user. The constructor stores the listener, the target
 * user id and the auth type. buildBody turns the id and type into a query-style fragment for the
 * path from getPath. The start, progress, failure and success callbacks go unchanged to the
 * listener when one was given.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

//查询验证信息
public final class AuthInfoRequest extends BaseRequest {

    RequestCallback listener;

    String path = "/user/auth_info";

    public HttpMethod method = HttpMethod.get;
    /**
     * Copied from method once, when the object is built; reassigning method later does not change
     * it.
     */
    public HttpMethod requestParams = method;

    long userId;
    int authType;

    public AuthInfoRequest(RequestCallback listener, long userId) {
        this.listener = listener;
        // getUser() must return a user here, because its token is read without a null check; the
        // token is fixed at construction.
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
        this.userId = userId;
        this.authType = 1;
    }

    /** The record of the given auth type (1 real-name, 2 advanced). */
    public AuthInfoRequest(RequestCallback listener, long userId, int authType) {
        this(listener, userId);
        this.authType = authType;
    }

    @Override
    public String buildBody() {
        // userId 42 with the default type gives "&user_id=42&auth_type=1"; the fragment always
        // begins with '&'.
        return "&user_id=" + this.userId
                + "&auth_type=" + this.authType;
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
