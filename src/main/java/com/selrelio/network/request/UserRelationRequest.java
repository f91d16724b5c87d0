/*
 * Looks up one or several target users for a given user, choosing both the endpoint and the query
 * format from the number of target ids. Unlike most requests here, the caller passes the user id
 * and access token directly instead of reading JHDDataManager. buildBody and getPath follow the
 * same rule: more than one target uses the list form, otherwise the single-user form. Callbacks
 * are forwarded to the RequestCallback when it is not null.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.RequestCallback;

/**
 * @see 获取目标用户信息
 */
public final class UserRelationRequest extends BaseRequest {
    String path = "/user";
    RequestCallback listener;
    /**
     * 目标用户
     */
    private long[] dstUserIds = {};
    /**
     * 用户
     */
    private long userId = 0;

    public UserRelationRequest(RequestCallback listener, long userId, long[] dstUserIds, String token) {
        this.userId = userId;
        this.listener = listener;
        this.accessToken = token;
        this.dstUserIds = dstUserIds;
    }

    @Override
    public final String buildBody() {
        String query = "";
        try {

            // A null array throws here as well, and the catch below then returns the empty query.
            if (dstUserIds.length > 1) {
                // 多个目标用户ID以"_"连接
                String joinedIds = "";
                if (dstUserIds != null && dstUserIds.length > 0) {
                    for (int i = 0; i < dstUserIds.length; i++) {
                        joinedIds = joinedIds + dstUserIds[i] + "_";
                    }
                }
                // This drops the trailing "_" left by the loop: ids {5, 9} build "5_9_", which is
                // trimmed to "5_9" and gives "&user_id=1&dstuser_id=5_9" for user 1.
                joinedIds = joinedIds.substring(0, joinedIds.length() - 1);
                query = "&user_id=" + userId + "&dstuser_id=" + joinedIds;
            } else {
                // An empty array throws here, and the catch leaves query as "".
                query = "&user_id=" + userId + "&dstuser_id=" + dstUserIds[0];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return query;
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
        // Starting from "/user", two or more targets give "/user/get_list" and a single target
        // gives "/user/get_user".
        if (dstUserIds.length > 1) {
            path = path + "/get_list";
        } else {
            path = path + "/get_user";
        }
        return path;
    }

    @Override
    public final void onStart() {
        if (listener != null) {
            listener.requestStart();
        }
    }
}
