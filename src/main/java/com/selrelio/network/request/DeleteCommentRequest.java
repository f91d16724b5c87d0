/*
 * Deletes one comment by posting its id with a user id, and relays start, progress, success and
 * failure to an optional RequestCallback. Both ids come from the caller; only the access token is
 * taken from the current JHDDataManager user, at construction. The body is a small JSON object:
 * user 42 and comment 7 give {"user_id":42,"comment_id":7}.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 删除评论
 */
public final class DeleteCommentRequest extends BaseRequest {
    public HttpMethod method = HttpMethod.post;// 请求类型
    String path = "/comment/delete_comment";
    RequestCallback listener;
    long userId, commentId;

    public DeleteCommentRequest(RequestCallback listener, long userId, long commentId) {
        this.listener = listener;
        // The token is captured now, so a later change of signed-in user does not affect this
        // request.
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
        this.userId = userId;
        this.commentId = commentId;
    }

    @Override
    public final String buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
            json.put("comment_id", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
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
