/*
 * HTTP callback for the leave-group request. Failures are only logged. A successful response whose
 * result object carries code 0 starts DeleteGroupMemberTask, which purges the group's local data
 * and closes the screen.
 */
package com.selrelio.ui.fragment;

import android.os.Build;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.utils.Logger;

import java.util.concurrent.Executors;

import org.json.JSONObject;

final class DeleteGroupMemberCallback extends RequestCallBack<String> {
	
	final GroupSettingsFragment fragment;

	private final String groupId;
	
	DeleteGroupMemberCallback(GroupSettingsFragment fragment, String groupId) {
		this.fragment = fragment;
		this.groupId = groupId;
	}
	
	@Override
    public final void onFailure(HttpException requestError, String errMsg) {
        Logger.i("deleteGroupMember==" + requestError.getMessage());
    }

    @Override
    public final void onSuccess(ResponseInfo<String> res) {
    	String resp = res.result;
        Logger.i("deleteGroupMember==" + resp);
        // An empty response body is ignored.
        if (!TextUtils.isEmpty(resp)) {
            try {
                // getJSONObject throws when the body is not JSON or lacks a "result" object; the
                // catch below then ends handling with no local cleanup.
                JSONObject result = new JSONObject(resp)
                        .getJSONObject("result");
                if (result != null) {
                    // optInt yields 0 when result_code is absent, so a result object without that
                    // key also counts as success.
                    int resultCode = result.optInt("result_code");
                    if (resultCode == 0) {
                        DeleteGroupMemberTask task = new DeleteGroupMemberTask(this, groupId);
                        // From Honeycomb on, AsyncTask.execute runs tasks one at a time on a
                        // shared serial executor, so the task gets its own thread pool and does
                        // not wait behind other tasks.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
                        } else {
                            task.execute(new Void[0]);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
