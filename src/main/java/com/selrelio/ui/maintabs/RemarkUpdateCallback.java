/*
 * Handles the server reply to a remark update. A transport failure, non-200 status, empty body,
 * non-zero result_code or parse error each ends in a failure toast. On success it starts
 * RemarkSaveTask to store the nick locally and shows a success toast. It then returns the new nick
 * to the caller under "extras" and finishes the activity.
 */
package com.selrelio.ui.maintabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.solmevex.R;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.Utils;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

final class RemarkUpdateCallback extends RequestCallBack<String> {
    private final String nickname;
    private final String friendId;
    final RemarkActivity activity;

    RemarkUpdateCallback(RemarkActivity activity, String nickname, String friendId) {
        this.activity = activity;
        this.nickname = nickname;
        this.friendId = friendId;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        DialogUtil.dismiss();
        Utils.showToast(R.string.update_remark_fail);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        // Dismissing first means the progress dialog is closed whichever branch follows.
        DialogUtil.dismiss();
        if (response == null || response.statusCode != 200 || TextUtils.isEmpty(response.result)) {
            Utils.showToast(R.string.update_remark_fail);
            return;
        }
        try {
            JSONObject json = new JSONObject(response.result);
            // The code is read from a nested object, e.g. {"result":{"result_code":0}}. If the
            // result object is missing, getJSONObject throws and control goes to the catch.
            json = json.getJSONObject("result");
            // optInt yields 0 when result_code is absent, so an empty result object counts as
            // success.
            if (json != null && json.optInt("result_code") == 0) {
                RemarkSaveTask remarkSaveTask = new RemarkSaveTask(this, friendId, nickname);
                // From HONEYCOMB on, plain execute queues tasks serially on one shared executor.
                // Passing a new cached thread pool runs this save outside that queue; older
                // versions use execute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    remarkSaveTask.executeOnExecutor(Executors.newCachedThreadPool(),
                            new Void[0]);
                } else {
                    remarkSaveTask.execute(new Void[0]);
                }
                Utils.showToast(R.string.update_remark_sucess);
                Intent intent = new Intent();
                intent.putExtra("extras", nickname);
                // RESULT_OK carries the nick under "extras" to the screen that started this one.
                // The save task keeps running after the activity finishes.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Utils.showToast(R.string.update_remark_fail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(R.string.update_remark_fail);
        }
    }
}
