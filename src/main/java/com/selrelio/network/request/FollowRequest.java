/*
 * Follows or unfollows a batch of users in one POST, choosing the endpoint from the cancel flag
 * given at construction. The body wraps each target id in its own object inside a "followers"
 * array. The current user's id goes into extraQuery instead, which the constructor fills from
 * JHDDataManager along with the access token. Events are passed to the RequestCallback whenever it
 * is not null.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @see 设置或取消关注
 */
public final class FollowRequest extends BaseRequest {
    public HttpMethod method = HttpMethod.post;// 请求类型
    RequestCallback listener;
    long[] userIds;
    boolean cancel;

    public FollowRequest(RequestCallback listener, long[] userIds, boolean cancel) {
        this.listener = listener;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
        this.userIds = userIds;
        this.extraQuery = "&user_id=" + JHDDataManager.getInstance().getUser().userID;
        this.cancel = cancel;
    }

    @Override
    public final String buildBody() {
        JSONObject body = new JSONObject();
        JSONArray followers = new JSONArray();
        try {
            // For ids {3, 8} the loop yields {"followers":[{"dst_user_id":3},{"dst_user_id":8}]},
            // and an empty array gives "followers":[].
            for (int i = 0; i < userIds.length; i++) {
                JSONObject follower = new JSONObject();
                follower.put("dst_user_id", userIds[i]);
                followers.put(i, follower);
            }
            body.put("followers", followers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body.toString();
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
        // True unfollows and false follows; both endpoints get the same body format.
        return cancel ? "/followers/cancel_following_users" : "/followers/following_users";
    }

    @Override
    public final void onStart() {
        if (listener != null) {
            listener.requestStart();
        }
    }
}
