/*
 * Sends a batch query for several target users to a numeric path, with the inherited sequence
 * value in its JSON body. The current user id is copied from JHDDataManager by a field initializer
 * when the object is created. A signed-in user is therefore required then, and later account
 * changes are not seen. Targets default to an empty array and are replaced through setDstUserIds,
 * which must be called before the body is built. Events go to the RequestCallback when it is not
 * null.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 批量目标用户请求
 */
public final class UserIdsRequest extends BaseRequest {
    String path = "102";
    RequestCallback listener;
    private long userId = JHDDataManager.getInstance().getUser().userID;

    private long[] dstUserIds = {};

    public UserIdsRequest(RequestCallback listener) {
        this.listener = listener;
    }

    @Override
    public final String buildBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("seq", sequence);
            json.put("user_id", userId);

            JSONArray jArray = new JSONArray();
            // A null or empty target array falls through to an empty "dstUserID" array; for {5, 9}
            // the array holds [5,9].
            if (dstUserIds != null && dstUserIds.length > 0) {
                for (int i = 0; i < dstUserIds.length; i++) {
                    jArray.put(i, dstUserIds[i]);
                }
            }
            json.put("dstUserID", jArray);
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

    public final void setDstUserIds(long[] dstUserIds) {
        // The caller's array itself is stored, so edits to it before buildBody change what is
        // sent.
        this.dstUserIds = dstUserIds;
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
