/*
 * Fetches the signed-in user's bank card list as a GET query and passes each network event on to
 * an optional RequestCallback. The access token is taken from the current JHDDataManager user at
 * construction. The user id in the query is read again when buildBody runs, so both steps assume a
 * signed-in user at those two moments.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

/**
 * @see 银行卡列表
 */
public final class BankCardListRequest extends BaseRequest {

    public HttpMethod method = HttpMethod.get;// 请求类型
    String path = "/account/bankcard/list";
    RequestCallback listener;

    public BankCardListRequest(RequestCallback listener) {
        this.listener = listener;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
    }

    @Override
    public final String buildBody() {
        // For user id 42 this yields "&user_id=42", a fragment that starts with '&'.
        String body = "&user_id=" + JHDDataManager.getInstance().getUser().userID;
        return body;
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
