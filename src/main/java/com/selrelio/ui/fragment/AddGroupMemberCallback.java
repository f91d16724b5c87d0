/*
 * Handles the server reply to an add-group-member request. The progress dialog opened before the
 * request is dismissed first on every path. Any failure ends in an error toast: a transport error,
 * a non-200 status, an empty body, unparsable JSON or a non-zero result code. When the nested
 * result code is zero, the selected contacts go to AddGroupMemberTask, which stores them locally
 * and then finishes the activity.
 */
package com.selrelio.ui.fragment;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.solmevex.R;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.JHDToast;

import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

final class AddGroupMemberCallback extends RequestCallBack<String> {
    private final Activity activity;
    private final List contacts;
    private final String groupId;

    AddGroupMemberCallback(Activity activity, List contacts, String groupId) {
        this.activity = activity;
        this.contacts = contacts;
        this.groupId = groupId;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        DialogUtil.dismiss();
        JHDToast.showToast(activity, R.string.add_groupmember_fail, false, JHDToast.ToastStatus.ERROR);
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        DialogUtil.dismiss();
        // Only a 200 reply with a non-empty body is parsed; a null response or anything else falls
        // through to the toast at the end.
        if (responseInfo != null && responseInfo.statusCode == 200 && !TextUtils.isEmpty(responseInfo.result)) {
            try {
                // getJSONObject throws when "result" is missing, which goes to the catch and then
                // to the final toast.
                JSONObject result = new JSONObject(responseInfo.result).getJSONObject("result");
                // optInt yields 0 for a missing key, so a "result" object without result_code is
                // treated as success.
                if (result != null && result.optInt("result_code") == 0) {
                    // From Honeycomb on, executeOnExecutor runs the task on a new cached thread
                    // pool instead of the default serial executor; older releases only offer
                    // execute().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new AddGroupMemberTask(this, contacts, groupId, activity).executeOnExecutor(Executors
                                .newCachedThreadPool());
                    } else {
                        new AddGroupMemberTask(this, contacts, groupId, activity).execute();
                    }
                    // Returning here skips the error toast below.
                    return;
                }
                JHDToast.showToast(activity, R.string.add_groupmember_fail, false, JHDToast.ToastStatus.ERROR);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JHDToast.showToast(activity, R.string.add_groupmember_fail, false, JHDToast.ToastStatus.ERROR);
    }
}
