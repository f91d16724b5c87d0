/*
 * Fetches one post's details. The constructor records the post id, the listener and the current
 * user's access token. buildBody combines the current user's id and the post id into a query-style
 * fragment, and callbacks are relayed to the listener when it is non-null.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

//动态详情
public final class LoadDynamicRequest extends BaseRequest {
    RequestCallback listener;

    String path = "/selfdynamic/get_info";

    public HttpMethod method = HttpMethod.get;

    long dynamicId;

    public LoadDynamicRequest(RequestCallback listener, long dynamicId) {
        this.listener = listener;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
        this.dynamicId = dynamicId;
    }

    @Override
    public String buildBody() {
        // The user id is read here, while the token was read in the constructor; for user 42 and
        // post 7 this returns "&user_id=42&selfdynamic_id=7".
        return "&user_id=" + JHDDataManager.getInstance().getUser().userID + "&selfdynamic_id=" + this.dynamicId;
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
