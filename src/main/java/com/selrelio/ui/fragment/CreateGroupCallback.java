/*
 * Handles the server reply to a create-group request. The progress dialog is dismissed first on
 * every path. A transport error, a non-200 status, an empty body, bad JSON or a non-zero result
 * code each end in an error toast. On success, the "group" object in the reply is mapped with Gson
 * onto a Group. That group and the chosen contacts then go to CreateGroupTask, which stores them
 * and opens the group chat.
 */
package com.selrelio.ui.fragment;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Group;
import com.selrelio.solmevex.R;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.JHDToast;

import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateGroupCallback extends RequestCallBack<String> {
    private final Activity activity;
    private final List contacts;

    CreateGroupCallback(Activity activity, List contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        DialogUtil.dismiss();
        JHDToast.showToast(activity, R.string.create_group_fail, false, JHDToast.ToastStatus.ERROR);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        DialogUtil.dismiss();
        if (responseInfo != null && responseInfo.statusCode == 200 && !TextUtils.isEmpty(responseInfo.result)) {
            try {
                JSONObject json = new JSONObject(responseInfo.result);
                JSONObject result = json.getJSONObject("result");
                // optInt yields 0 for a missing key, so a result without result_code counts as
                // success.
                if (result != null && result.optInt("result_code") == 0) {
                    // If the reply succeeds but carries no "group" value, nothing further happens
                    // and no toast is shown.
                    if (!TextUtils.isEmpty(json.optString("group"))) {
                        // Gson maps the nested JSON string onto Group; a null result also ends
                        // quietly.
                        Group group = new Gson().fromJson(json.optString("group"), Group.class);
                        if (group != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                // From Honeycomb on, the task runs on a new cached thread pool
                                // rather than the default serial executor.
                                new CreateGroupTask(this, group, contacts, activity).executeOnExecutor(Executors.newCachedThreadPool());
                            } else {
                                new CreateGroupTask(this, group, contacts, activity).execute();
                            }
                        }
                    }
                    // Every success path returns here, even when no task was started, so the error
                    // toast below is skipped.
                    return;
                }
                JHDToast.showToast(activity, R.string.create_group_fail, false, JHDToast.ToastStatus.ERROR);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JHDToast.showToast(activity, R.string.create_group_fail, false, JHDToast.ToastStatus.ERROR);
    }
}
