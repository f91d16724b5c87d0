package com.selrelio.ui.activitys.circle;

import android.os.Build;
import android.text.TextUtils;

import com.selrelio.utils.Logger;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateGroupInfoCallback extends com.a.a.c.a.d<String> {
    final GroupNameActivity activity;

    UpdateGroupInfoCallback(GroupNameActivity groupNameActivity) {
        this.activity = groupNameActivity;
    }

    @Override
    public final void a(com.a.a.b.b_2 error, String msg) {
        Logger.i("updateGroupInfo==" + error.getMessage());
    }

    @Override
    public final void onSuccess(com.a.a.c.h<String> response) {
        Logger.i("updateGroupInfo==" + response.a);
        if ((response != null) && (response.d == 200) && (!TextUtils.isEmpty(response.a)))
            try {
                JSONObject result = new JSONObject(response.a).getJSONObject("result");
                if ((result != null) && (result.optInt("result_code") == 0)) {
                    SaveGroupNameTask saveGroupNameTask = new SaveGroupNameTask(this.activity);
                    if (Build.VERSION.SDK_INT >= 11) {
                        saveGroupNameTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
                    } else {
                        saveGroupNameTask.execute(new Void[0]);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
