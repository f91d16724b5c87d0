/*
 * Looks up the fee for a transaction amount. The amount and the current user's access token are
 * captured at construction. buildBody pairs the amount with the current user's id as a query-style
 * fragment, and start, progress, failure and success are forwarded to a non-null listener.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

//手续费
public final class PoundageRequest extends BaseRequest {

    RequestCallback listener;

    String path = "/account/transaction/get_poundage";

    public HttpMethod method = HttpMethod.get;

    double amount;

    public PoundageRequest(RequestCallback listener, double amount) {
        this.listener = listener;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
        // Any value is accepted, including zero or negative amounts; nothing checks it before it
        // is sent.
        this.amount = amount;
    }

    @Override
    public String buildBody() {
        // The double is converted by Java's string conversion, so 12.5 appears as "12.5", 100 as
        // "100.0" and 10000000 as "1.0E7".
        return "&user_id="
                + JHDDataManager.getInstance().getUser().userID
                + "&amount=" + this.amount;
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
