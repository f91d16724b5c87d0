package com.selrelio.ui.activitys.auth;

import android.content.Intent;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Result;
import com.selrelio.seq.RequestCallback;
import com.selrelio.task.TaskExecutor;
import com.selrelio.ui.maintabs.MainTabActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a request started from AdvancedAuthActivity. On success it fills editedUser from the
 * response, saves it on TaskExecutor, and opens the main tabs.
 */
final class AdvancedAuthResultCallback implements RequestCallback {
	final AdvancedAuthActivity activity;

	AdvancedAuthResultCallback(AdvancedAuthActivity advancedAuthActivity) {
		activity = advancedAuthActivity;
	}

	public final void requestLoading(long total, long current, boolean isUploading) {
	}

	public final void requestResultFailure(HttpException requesterror, String s) {
		// String.valueOf turns a null message into the text "null".
		Toast.makeText(activity.context, String.valueOf(requesterror.getMessage()), Toast.LENGTH_LONG).show();
	}

	public final void requestResultSuccess(ResponseInfo<String> httpResponse) {
		Result result = new Result();
		JSONObject json;
		try {
			json = new JSONObject(httpResponse.result);
			result.parseJson(json);
			if (result.resultCode == 0) {
				// The body is parsed twice: once into Result for the code, and once into editedUser.
				json = new JSONObject(httpResponse.result);
				activity.editedUser.parseJson(json);
				// Saving runs on TaskExecutor while the activity finishes; the task reaches editedUser
				// through this callback.
				TaskExecutor.getInstance().execute(new SaveUserTask(this));
				activity.startActivity(new Intent(activity, MainTabActivity.class));
				activity.finish();
				return;
			}
			Toast.makeText(activity.context, String.valueOf(result.desc), Toast.LENGTH_LONG).show();
		} catch (JSONException e) {
			// A malformed body only prints the stack trace; no toast is shown.
			e.printStackTrace();
		}
	}

	public final void requestStart() {
	}
}
