/*
 * Asks for the newest client version with a GET query made from the caller's user id and version
 * code plus a fixed app type. The access token still comes from the current JHDDataManager user at
 * construction, even though the user id is supplied separately. Network events are forwarded to
 * the RequestCallback whenever it is present.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

/**
 * @see 获取客户端最新版本信息
 */
public final class VersionRequest extends BaseRequest {
    public HttpMethod method = HttpMethod.get;// 请求类型
    /**
     * This takes the value method holds when the object is created; later changes to method do not
     * carry over.
     */
    public HttpMethod requestParams = method;
    String path = "/app/version/get_new";
    RequestCallback listener;
    int appType;
    String versionCode;
    long userId;

    public VersionRequest(RequestCallback listener, String versionCode, long userId) {
        this.listener = listener;
        // The app type is fixed at 1 for every instance.
        appType = 1;
        this.versionCode = versionCode;
        this.userId = userId;
        this.accessToken = JHDDataManager.getInstance().getUser().access_token;
    }

    @Override
    public final String buildBody() {
        // For user 42 and code "3" this yields "&user_id=42&app_type=1&version_code=3".
        String body = "&user_id=" + userId + "&app_type=" + appType + "&version_code=" + versionCode;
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
