/*
 * Pages through the signed-in user's transaction records with a GET query built from the caller's
 * page and page size. The constructor checks JHDDataManager for a user. With none, it reports a
 * failure at once, using text loaded through the Context, and never sets the access token;
 * otherwise it copies the token. Network events then go to the RequestCallback when one is
 * present.
 */
package com.selrelio.network.request;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

/**
 * @see 交易记录列表
 */
public final class TransactionListRequest2 extends BaseRequest {

    public HttpMethod method = HttpMethod.get;// 请求类型

    RequestCallback listener;
    int page;
    int pageSize;

    public TransactionListRequest2(RequestCallback listener, int page, int pageSize, Context context) {
        this.page = page;
        this.pageSize = pageSize;
        this.listener = listener;
        if (JHDDataManager.getInstance().getUser() == null) {
            if (this.listener != null) {
                // This failure reaches the listener during construction, before any request
                // exists.
                this.listener.requestResultFailure(new HttpException(), context.getString(R.string.server_failure_text));
            }
        } else {
            this.accessToken = JHDDataManager.getInstance().getUser().access_token;
        }
    }

    @Override
    public final String buildBody() {
        // For user 42, page 2 and size 10 the query is "&user_id=42&page=2&page_size=10"; the key
        // here is page_size, not per_page.
        String body = "&user_id=" + JHDDataManager.getInstance().getUser().userID + "&page=" + page + "&page_size=" + pageSize;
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
        String path = "/account/inorout/list";
        return path;
    }

    @Override
    public final void onStart() {
        if (listener != null) {
            listener.requestStart();
        }
    }

}
