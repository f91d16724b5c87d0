/*
 * Sends the second pre-registration step as JSON. The listener is given at construction and the
 * PreReg2 payload through setPreReg2, which must be called before the body is built; buildBody
 * wraps the payload under "pre_reg2". Only failure and success reach the listener, because onStart
 * and onLoading are empty, and no access token is set.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.PreReg2;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterRequest extends BaseRequest {

    RequestCallback listener;

    final String path = "/registration/pre2";

    PreReg2 preReg2;

    public RegisterRequest(RequestCallback listener) {
        this.listener = listener;
    }

    public void setPreReg2(PreReg2 preReg2) {
        this.preReg2 = preReg2;
    }

    private String buildJsonBody() {
        JSONObject json = new JSONObject();
        try {
            // Without a prior setPreReg2 call the key is skipped and the body is just "{}".
            if (preReg2 != null) {
                json.put("pre_reg2", preReg2.buildJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
    }

    @Override
    public void execute(HttpMethod method) {
        // Adds nothing to the parent's execute; the method chosen by the caller is passed straight
        // through.
        super.execute(method);
    }
}
