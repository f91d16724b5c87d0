/*
 * Handles the server reply to a password change from SetEditLoginPasswordActivity. On acceptance,
 * it stores the new password's MD5 on the cached user, saves that user on TaskExecutor through
 * SaveUserRunnable, and closes the activity. A rejected or unparsable reply ends in the
 * edit_password_failure toast.
 */
package com.selrelio.ui.activitys.my.set;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.task.TaskExecutor;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

final class EditPasswordCallback implements RequestCallback {
	final SetEditLoginPasswordActivity activity;
	
	/**
	 * The new password in plain form, kept until the reply arrives so its MD5 can be stored
	 * locally.
	 */
	private final String password;

	EditPasswordCallback(SetEditLoginPasswordActivity setEditLoginPasswordActivity, String password) {
		activity = setEditLoginPasswordActivity;
		this.password = password;
	}

	@Override
	public void requestLoading(long curLen, long total, boolean isUploading) {
	}

	@Override
	public void requestResultFailure(HttpException error, String msg) {
		Toast.makeText(activity.context, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void requestResultSuccess(ResponseInfo<String> response) {
		Result result = new Result();
		try {
			JSONObject rootJson = new JSONObject(response.result);
			result.parseJson(rootJson);
			// Code 10008 is treated the same as 0.
			if (result.resultCode == 0 || result.resultCode == 10008) {
				Toast.makeText(
						activity.context,
						activity.getResources().getString(
								R.string.edit_password_success),
						Toast.LENGTH_LONG).show();

				User user = JHDDataManager.getInstance().getUser();
				user.password = MD5Util.calc(password);

				TaskExecutor.getInstance().execute(new SaveUserRunnable(this, user));

				// Returning here skips the failure toast below.
				activity.finish();
				return;
			} else {
				// A rejected code shows the server's desc, then falls through to the failure toast
				// as well, so two toasts appear.
				Toast.makeText(activity.context, result.desc,
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(
				activity.context,
				activity.getResources().getString(
						R.string.edit_password_failure),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void requestStart() {
	}
}
