package com.selrelio.ui.activitys.circle;

import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

final class SubscribeCallback extends com.a.a.c.a.d<String> {
    private final String groupId;
    private final String friendId;

    SubscribeCallback(String friendId, String groupId) {
        this.friendId = friendId;
        this.groupId = groupId;
    }

    @Override
    public final void a(com.a.a.b.b_2 error, String msg) {
    }

    @Override
    public final void onSuccess(com.a.a.c.h<String> response) {
        if ((response != null) && (response.d == 200) && (!TextUtils.isEmpty(response.a)))
            try {
                JSONObject result = new JSONObject(response.a).getJSONObject("result");
                if ((result != null) && (result.optInt("result_code") == 0)) {
                    SubscribeTask subscribeTask = new SubscribeTask(this, friendId, groupId);
                    if (Build.VERSION.SDK_INT >= 11) {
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
