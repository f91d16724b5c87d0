/*
 * Registers a new user. buildBody combines the User given at construction with a description of
 * the device into one JSON object, logs it and returns it as the body. Only the failure and
 * success callbacks reach the listener, each after the same log line, while onStart and onLoading
 * do nothing. No access token is set.
 */
package com.selrelio.network.request;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.DeviceProperties;
import com.selrelio.entity.User;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationRequest extends BaseRequest {

    String path = "/registration";
    User user;

    RequestCallback listener;

    public RegistrationRequest(RequestCallback listener, User user) {
        this.user = user;
        this.listener = listener;
    }

    private String buildJsonBody() {
        JSONObject json = new JSONObject();
        Context context = JHDDataManager.getInstance().getContext();
        // The device description is rebuilt from the application context on every call, so each
        // body reflects the device state at that time.
        DeviceProperties deviceProperties = new DeviceProperties(context);
        JSONObject deviceJson = deviceProperties.buildJson();

        User user = this.user;
        // user must be non-null, since buildJson is called on it outside the try block; the
        // resulting exception is not a JSONException, so it would not be caught.
        JSONObject jsonUser = user.buildJson();
        try {
            // The body has the shape {"user": {...}, "device": {...}}, with both parts produced by
            // the entities' own buildJson methods.
            json.put("user", jsonUser);
            json.put("device", deviceJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("json", json.toString());

        return json.toString();
    }

    @Override
    public String buildBody() {
        return buildJsonBody();
    }

    @Override
    public void onLoading(long count, long current, boolean update) {

    }

    @Override
    public void onFailure(HttpException requestError, String response) {
        Logger.i("registDetail ............");
        if (listener != null) {
            listener.requestResultFailure(requestError, response);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Logger.i("registDetail ............");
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
    }

    @Override
    public void execute(HttpMethod method) {
        super.execute(method);
    }
}
