/*
 * Starts registration by requesting a code for a phone number. The phone is set through setPhone
 * after construction, and buildBody turns it into a query-style fragment together with the
 * telephone login type. The listener receives start, progress, failure and success, and success is
 * also written to the log.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.LoginType;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.Logger;

public final class SendCodeRequest extends BaseRequest {

    String path = "/registration/pre1";

    String phone;

    RequestCallback listener;

    public SendCodeRequest(RequestCallback listener) {
        this.listener = listener;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String buildBody() {
        // Gives "&type=1&no=" followed by the phone; if setPhone was never called, string
        // concatenation writes "&no=null".
        return "&type=" + LoginType.telephone.getValue() + "&no=" + phone;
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
        // Logged only after the listener returns, so an exception thrown by the listener skips
        // this line.
        Logger.i("verifyPhoneNumber........");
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

    @Override
    public void execute(HttpMethod method) {
        super.execute(method);
    }
}
