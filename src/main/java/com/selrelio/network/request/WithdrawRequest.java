/*
 * Submits a withdrawal by posting the payment password, the current user id and a
 * TransactionDetail in one JSON body. The constructor keeps the caller's password and detail
 * object and copies the access token from the JHDDataManager user. The user id and the detail's
 * JSON are produced only when buildBody runs. Each network event is forwarded to the
 * RequestCallback when it is not null.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.TransactionDetail;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 提现
 */
public final class WithdrawRequest extends BaseRequest {

    public HttpMethod method = HttpMethod.post;// 请求类型
    String path = "/account/transaction/withdraw";
    RequestCallback listener;
    String password;
    TransactionDetail transactionDetail;

    public WithdrawRequest(RequestCallback listener, TransactionDetail transactionDetail, String password) {
        this.password = password;
        this.listener = listener;
        // The detail is kept by reference, so changes made to it before the body is built are
        // included.
        this.transactionDetail = transactionDetail;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
    }

    @Override
    public final String buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("password", password);
            json.put("user_id", JHDDataManager.getInstance().getUser().userID);
            // The detail goes in as its own nested value under "transaction_detail", not merged
            // into the top-level keys.
            json.put("transaction_detail", transactionDetail.buildJson());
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
