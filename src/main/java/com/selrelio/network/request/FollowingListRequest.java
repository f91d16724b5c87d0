/*
 * Requests the first page of users the current user follows, as a GET query, and forwards events
 * to an optional RequestCallback. The constructor fixes page and page size at 0 and 20, and no
 * member of this class changes them, so only that first page is asked for.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

/**
 * @see 关注用户列表
 */
public final class FollowingListRequest extends BaseRequest {

    public HttpMethod method = HttpMethod.get;// 请求类型
    String path = "/followers/get_following_users";
    RequestCallback listener;
    int page, perPage;

    public FollowingListRequest(RequestCallback listener) {
        this.listener = listener;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
        this.page = 0;
        this.perPage = 20;
    }

    @Override
    public final String buildBody() {
        // For user 42 this is "&user_id=42&per_page=20&page=0"; the user id is read at build time.
        String body = "&user_id=" + JHDDataManager.getInstance().getUser().userID + "&per_page=" + perPage + "&page=" + page;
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
