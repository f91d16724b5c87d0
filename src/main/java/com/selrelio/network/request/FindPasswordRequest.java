/*
 * Asks the server to send an SMS code to a phone number. The constructor stores the number, the
 * code type and the listener. buildBody puts the number and type into a JSON object as "no" and
 * "code_type", and the lifecycle callbacks reach the listener when it is present. No access token
 * is set here.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.RequestCallback;
import com.selrelio.seq.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public final class FindPasswordRequest extends BaseRequest {

    String path = "/smscode/send";

    private String mobile = "";

    private RequestType requestType;   //验证码类型： 1：注册 2：修改密码

    RequestCallback listener;

    public FindPasswordRequest(RequestCallback listener, RequestType requestType, String mobile) {
        this.listener = listener;
        this.mobile = mobile;
        this.requestType = requestType;
    }

    @Override
    public String buildBody() {
        JSONObject json = new JSONObject();
        try {
            // With the org.json API a null value removes the key, so a null mobile leaves "no" out
            // of the body.
            json.put("no", mobile);
            // requestType must be non-null; its integer goes out, so user_find_password_type sends
            // code_type 2.
            json.put("code_type", requestType.getValue());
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
