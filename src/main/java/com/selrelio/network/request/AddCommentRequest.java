/*
 * Posts a new comment built from a Comment entity and passes progress, start, success and failure
 * on to an optional RequestCallback. The constructor takes the access token from the current
 * JHDDataManager user, so a signed-in user is required when the object is created. buildBody
 * copies eight Comment fields into one JSON object under the server's snake_case keys. A
 * JSONException is only printed, and the JSON built up to that point is still returned. Each
 * callback does nothing when the listener is null.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Comment;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 添加评论
 */
public final class AddCommentRequest extends BaseRequest {
    public HttpMethod method = HttpMethod.post;// 请求类型
    String path = "/comment/add_comment";
    RequestCallback listener;
    Comment comment;

    public AddCommentRequest(RequestCallback listener, Comment comment) {
        this.listener = listener;
        this.comment = comment;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
    }

    @Override
    public final String buildBody() {
        // The Comment is read here, at build time, so changes made to the same object after
        // construction are sent.
        JSONObject json = new JSONObject();
        try {
            json.put("info_id", comment.info_id);// 详情ID
            json.put("type", comment.type);// 类型
            json.put("user_id", comment.user_id);// 评论者所属用户ID
            json.put("comment_type", comment.comment_type);// 评论的类型
            json.put("content", comment.content);// 详细内容
            json.put("dst_user_id", comment.dst_user_id);// 目标用户ID
            json.put("root_id", comment.root_id);// 根评论id
            json.put("is_root", comment.is_root);// 是否是根评论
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
