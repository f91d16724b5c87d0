/*
 * Fetches the details of one account transaction. The transaction id and the current user's access
 * token are stored at construction, and buildBody adds the current user's id. The path is a fixed
 * literal returned by getPath, and callbacks reach the listener when it is non-null.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

//交易详情
public final class TransactionDetailRequest extends BaseRequest {
    RequestCallback listener;

    public HttpMethod method = HttpMethod.get;

    long id;

    public TransactionDetailRequest(RequestCallback listener, long id) {
        this.id = id;
        this.listener = listener;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
    }

    @Override
    public String buildBody() {
        // For user 42 and transaction 7 this yields "&user_id=42&id=7"; the user id is looked up
        // each time the body is built.
        return "&user_id=" + JHDDataManager.getInstance().getUser().userID + "&id=" + id;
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
        return "/account/transaction/desc";
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.requestStart();
        }
    }

}
