/*
 * Sends the given user's profile to the user-update path with the put method. buildBody wraps the
 * User's own JSON under a "user" key, and the access token is taken from the logged-in user at
 * construction. Start, progress, failure and success callbacks are relayed to the listener if one
 * is set.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.User;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class AvatarUploadTask extends BaseRequest {

    RequestCallback listener;

    String path = "/user/update_user";

    public HttpMethod method = HttpMethod.put;
    /**
     * Initialized from method once, when the instance is created.
     */
    public HttpMethod requester = method;

    User user;

    public AvatarUploadTask(RequestCallback listener, User user) {
        this.listener = listener;
        this.user = user;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
    }

    @Override
    public String buildBody() {
        JSONObject json = new JSONObject();

        try {
            json.put("user", user.buildJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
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
