/*
 * Changes the payment password by sending the old and the new value in one JSON body under PUT.
 * The constructor keeps both passwords and copies the access token from the current JHDDataManager
 * user; the user id is looked up only when buildBody runs. Start, progress, success and failure
 * are each forwarded to the RequestCallback if it is not null. A JSONException during body
 * building is printed, and the partial JSON is still returned.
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
 * @see 用户修改支付密码
 */
public final class UpdatePasswordRequest extends BaseRequest {

    public HttpMethod method = HttpMethod.put;// 请求类型
    String path = "/account/password/update";
    RequestCallback listener;
    String password;
    String newPassword;

    public UpdatePasswordRequest(RequestCallback listener, String password, String newPassword) {
        this.password = password;
        this.newPassword = newPassword;
        this.listener = listener;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
    }

    @Override
    public final String buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("password", password); // 旧支付密码
            // Both values go in the same object, for example
            // {"password":"1111","new_password":"2222","user_id":42}.
            json.put("new_password", newPassword);
            json.put("user_id", JHDDataManager.getInstance().getUser().userID);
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
