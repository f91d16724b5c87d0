/*
 * Handles the reply to SaveGroupNameListener's PUT. SaveGroupNameTask starts only for an HTTP 200
 * reply with a non-empty body whose result.result_code is 0; that task stores the name locally and
 * then closes GroupNameActivity. In every other case the screen stays open and the outcome is only
 * logged.
 */
package com.selrelio.ui.activitys.circle;

import android.os.Build;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.utils.Logger;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateGroupInfoCallback extends RequestCallBack<String> {
    final GroupNameActivity activity;

    UpdateGroupInfoCallback(GroupNameActivity groupNameActivity) {
        this.activity = groupNameActivity;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        Logger.i("updateGroupInfo==" + error.getMessage());
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        Logger.i("updateGroupInfo==" + response.result);
        if ((response != null) && (response.statusCode == 200) && (!TextUtils.isEmpty(response.result)))
            try {
                // A missing result object throws JSONException, which is caught below. A missing
                // result_code reads as 0 and counts as success.
                JSONObject result = new JSONObject(response.result).getJSONObject("result");
                if ((result != null) && (result.optInt("result_code") == 0)) {
                    SaveGroupNameTask saveGroupNameTask = new SaveGroupNameTask(this.activity);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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
