/*
 * Handles the reply to the login that follows a successful registration, reading and writing
 * RegisterActivity's user, context and loadingView directly. A resultCode of 0 stores the access
 * token, hands the user to JHDDataManager, opens RegisterAuthActivity, records the login flag and
 * finishes the registration screen. A non-zero code or a parse error shows a toast instead.
 */
package com.selrelio.ui.activitys.register;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.pref.SessionPrefs;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;
import com.selrelio.seq.LoginType;
import com.selrelio.seq.RequestCallback;
import com.selrelio.ui.activitys.auth.RegisterAuthActivity;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;
import com.selrelio.utils.SpfUtil;

import org.json.JSONObject;

final class LoginResultCallback implements RequestCallback{

	final RegisterActivity activity;
	LoginResultCallback(RegisterActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void requestLoading(long count, long current, boolean isUploading) {}
	@Override
	public final void requestResultFailure(HttpException error, String msg) {
		// A transport failure shows the library's message as given and hides the loading view;
		// nothing is retried.
		Toast.makeText(activity.context, msg, Toast.LENGTH_LONG).show();
		Logger.i("");
		activity.loadingView.setVisibility(View.GONE);
	}
	@Override
	public final void requestResultSuccess(ResponseInfo<String> responseInfo) {
		Result result = new Result ();
		try {
			// A body that isn't valid JSON throws here and ends in the catch block, which shows
			// the generic server failure text.
			JSONObject json = new JSONObject(responseInfo.result);
			result.parseJson(json);
			// resultCode 0 means success. The token is stored on the user, who is handed to
			// JHDDataManager before the next screen opens.
			if (result.resultCode ==0) {
				String toke = json.optString("access_token");
				activity.user.access_token = toke;
				JHDDataManager.getInstance().loginSuccessGetUserInfoForMain(activity.context,activity.user);
				// the post-registration choice: authenticate now, or go on to the main tabs
				activity.context.startActivity(new Intent(activity,RegisterAuthActivity.class));
				// QQ logins record success under the tencent_login preference; every other login
				// type records it through SessionPrefs.
				if (activity.user.login_type==LoginType.qq.getValue()) {
					SpfUtil.setValue(activity.context, "tencent_login", true);
				} else {
					SessionPrefs.setLoginSuccess(true);
				}
				activity.loadingView.setVisibility(View.GONE);
				activity.finish();
			} else {
				Toast.makeText(activity.context, result.desc,Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.context, activity. getString(R.string.server_failure_text), Toast.LENGTH_LONG).show();
			activity.loadingView.setVisibility(View.GONE);
		}
		// Runs after every branch, so a non-zero resultCode, which only shows a toast, also hides
		// the loading view.
		activity.loadingView.setVisibility(View.GONE);
	}
	@Override
	public final void requestStart() {}

}
