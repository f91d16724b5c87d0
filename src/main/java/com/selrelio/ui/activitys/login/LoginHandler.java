/*
 * Handles messages on the looper given at construction, branching on the what code; only code 2
 * changes the login activity, by showing its loading view.
 */
package com.selrelio.ui.activitys.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;

final class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity loginactivity, Looper looper) {
		super(looper);
		activity=loginactivity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			// Code 0 must carry a JSONObject in obj, or this cast throws ClassCastException.
			JSONObject userInfo = (JSONObject) msg.obj;
			if (userInfo.has("nickname"))
				;
		} else if (msg.what == 1) {
			Object obj = msg.obj;

		} else if (msg.what == 2) {
			activity.loadingView.setVisibility(View.VISIBLE);
		}
	}

}
