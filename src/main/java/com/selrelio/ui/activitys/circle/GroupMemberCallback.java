/*
 * Handles the reply to ContactApi.loadGroupMembers. For an HTTP 200 reply with a non-empty body
 * and result.result_code 0, it parses the groupUser field into a List of GroupMember through
 * GroupMemberListType. A non-empty list goes to SaveMembersTask, which stores it off the main
 * thread. Failures are only logged.
 */
package com.selrelio.ui.activitys.circle;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.utils.Logger;

import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupMemberCallback extends RequestCallBack<String> {
    @Override
    public final void onFailure(HttpException error, String msg) {
        Logger.i("getGroupMemberList==" + error.getMessage());
    }

    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        Logger.i("getGroupMemberList==" + response.result);
        JSONObject root;
        if ((response != null) && (response.statusCode == 200) && (!TextUtils.isEmpty(response.result)))
            try {
                root = new JSONObject(response.result);
                // A missing result object throws and is caught below. A missing result_code reads
                // as 0 through optInt and is treated as success.
                JSONObject result = root.getJSONObject("result");
                if ((result != null) && (result.optInt("result_code") == 0)) {
                    String strRes = root.optString("groupUser");
                    if (!TextUtils.isEmpty(strRes)) {
                        Gson gson = new Gson();
                        List list = (List) gson.fromJson(strRes, new GroupMemberListType(this).getType());
                        if ((list != null) && (list.size() > 0)) {
                            SaveMembersTask saveMembersTask = new SaveMembersTask(this, list);
                            // executeOnExecutor exists from API 11 (HONEYCOMB) on; older devices
                            // fall back to execute().
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                saveMembersTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
                            } else {
                                saveMembersTask.execute(new Void[0]);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
