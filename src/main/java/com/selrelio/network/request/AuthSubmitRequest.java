/*
 * Submits a user's verification data as a JSON body. The constructor keeps the listener and the
 * UserAuth and captures the current user's access token. buildBody serializes the UserAuth through
 * its buildJson, and each transport callback is passed to the listener when it is non-null.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.UserAuth;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

//验证提交
public final class AuthSubmitRequest extends BaseRequest {

    String path = "/user/auth";

    public HttpMethod method = HttpMethod.post;
    /**
     * Takes the value of method at construction and does not follow later changes to method.
     */
    public HttpMethod submitParams = method;

    RequestCallback listener;

    UserAuth userAuth;

    public AuthSubmitRequest(RequestCallback listener, UserAuth userAuth) {
        this.listener = listener;
        this.userAuth = userAuth;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
    }

    @Override
    public String buildBody() {
        // userAuth must be non-null, since it is dereferenced without a check; the JSON is rebuilt
        // on each call, so edits made to the UserAuth after construction are included.
        return userAuth.buildJson().toString();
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
