/*
 * Handles the reply to ContactApi.subscribeUser. On HTTP 200 with result.result_code 0, it starts
 * SubscribeTask in the background with the stored ids to finish the subscription locally. Failures
 * are ignored.
 */
package com.selrelio.ui.activitys.circle;

import android.os.Build;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

final class SubscribeCallback extends RequestCallBack<String> {
    private final String groupId;
    private final String friendId;

    /**
     * Argument order is friendId, then groupId. subscribeUser passes its userId and host in that
     * order.
     */
    SubscribeCallback(String friendId, String groupId) {
        this.friendId = friendId;
        this.groupId = groupId;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        if ((response != null) && (response.statusCode == 200) && (!TextUtils.isEmpty(response.result)))
            try {
                JSONObject result = new JSONObject(response.result).getJSONObject("result");
                if ((result != null) && (result.optInt("result_code") == 0)) {
                    SubscribeTask subscribeTask = new SubscribeTask(this, friendId, groupId);
                    // From API 11 on, the task runs on a cached thread pool; older devices use
                    // plain execute.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        subscribeTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
                    } else {
                        subscribeTask.execute(new Void[0]);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
