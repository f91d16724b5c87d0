/*
 * Sets a new payment password after the old one was forgotten, proving identity with a mobile
 * number and a verification code, all sent as a JSON body under PUT. The caller supplies the
 * password, mobile and code. The access token is read from the current JHDDataManager user at
 * construction, and the user id only when buildBody runs. Every network event is forwarded to the
 * RequestCallback unless it is null. A JSONException while filling the body is printed, and the
 * partly filled object is still returned.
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
 * @see 忘记支付密码重新设置新的支付密码
 */
public final class FindPasswordRequest2 extends BaseRequest {

    public HttpMethod method = HttpMethod.put;// 请求类型
    String path = "/account/password/find";
    RequestCallback listener;
    String newPassword;
    String mobile;
    String code;

    public FindPasswordRequest2(RequestCallback listener, String newPassword, String mobile,
                                String code) {
        this.newPassword = newPassword;
        this.listener = listener;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    public final String buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("new_password", newPassword);
            json.put("mobile", mobile);
            json.put("code", code); // 验证码
            // The user id comes from the shared user at build time, so for user 42 the body
            // contains "user_id":42 even though the constructor never saw it.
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
