/*
 * Binds a mobile number to a user with a PUT request whose JSON body carries the verification code
 * and, optionally, a password. Only results reach the RequestCallback: the start and progress
 * callbacks are empty, while success and failure are forwarded when a listener exists. The
 * password is left out unless setPassword is called before the body is built, because the fields
 * are read only at that time. The access token comes from the current JHDDataManager user at
 * construction, whereas the user id is supplied by the caller.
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
 * @see 绑定手机
 */
public final class BindMobileRequest extends BaseRequest {
    final String path = "/user/bind_mobile";
    public HttpMethod method = HttpMethod.put;
    RequestCallback listener;
    long userId;// 用户ID
    String code;// 验证码
    String mobile;
    String password = null;

    public BindMobileRequest(RequestCallback requestCallback, long userId, String code, String mobile) {
        listener = requestCallback;
        this.userId = userId;
        this.code = code;
        this.mobile = mobile;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
    }

    private String buildBody2() {
        JSONObject json = new JSONObject();

        try {
            json.put("user_id", userId);
            json.put("code", code);
            // The mobile number travels under the key "no", not "mobile".
            json.put("no", mobile);
            // A null password leaves the key out entirely, so the server then sees only user_id,
            // code and no.
            if (password != null) {
                json.put("password", password);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public final String buildBody() {
        return buildBody2();
    }

    @Override
    public final void onLoading(long count, long current, boolean progressUpdated) {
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
    public final void execute(HttpMethod method) {
        // The override only passes the chosen method up to the inherited execute.
        super.execute(method);
    }

    @Override
    public final String getPath() {
        return path;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    @Override
    public final void onStart() {
    }

}
