/*
 * Sends a user query to a numeric path, with the user id as its only parameter, and forwards each
 * network event to an optional RequestCallback. The id defaults to the current JHDDataManager
 * user, copied when the object is constructed. setUserId can replace it before the body is built,
 * to query another user. This class sets no access token.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

/**
 * @see 带序列号的用户请求
 */
public final class UserSeqRequest extends BaseRequest {
    String path = "101";
    RequestCallback listener;
    private long userId = JHDDataManager.getInstance().getUser().userID;

    public UserSeqRequest(RequestCallback listener) {
        this.listener = listener;
    }

    @Override
    public final String buildBody() {
        // sent by GET: BaseRequest appends this query after "?seq=<sequence>"
        return "&user_id=" + userId;
    }

    public final void setUserId(long userId) {
        // This only affects bodies built after the call.
        this.userId = userId;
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
