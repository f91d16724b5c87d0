/*
 * Handles the server's answer to the phone registration request sent from
 * RegisterVerifyPhoneActivity. The body is parsed into a Result. Code 0 builds a User and opens
 * RegisterActivity with it, and any other code shows the server's desc as a toast. A body that
 * fails to parse, or any exception on that path, shows a generic toast. A transport failure shows
 * the library's message.
 */
package com.selrelio.ui.activitys.register;

import android.content.Intent;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.seq.LoginType;
import com.selrelio.utils.MD5Util;
import com.selrelio.seq.RequestCallback;

import org.json.JSONObject;

/**
 * 注册结果回调监听器
 * 
 */
final class RegisterResultListener implements RequestCallback {
	RegisterResultListener(RegisterVerifyPhoneActivity parent) {
		this.activity = parent;
	}

	final RegisterVerifyPhoneActivity activity;

	@Override
	public final void requestResultSuccess(ResponseInfo<String> response) {
		try {
			Result result = new Result();
			result.parseJson(new JSONObject(response.result));
			// Code 0: the user is built from the typed password (kept as MD5, as LoginActivity keeps it
			// for autoLogin) and phone, the server's userID and the telephone login type. It is then
			// passed on to RegisterActivity.
			if (result.resultCode == 0) {
				User user = new User();
				// The password and phone are read from the fields when the response arrives, so
				// any edits made while the request ran are what get stored.
				user.password = MD5Util.calc(activity.password.getText().toString());
				user.userID = result.userID;
				user.mobilePhone = activity.phoneEdit.getText().toString();
				user.login_type = LoginType.telephone.getValue();

				Intent intent = new Intent(activity, RegisterActivity.class);
				// The User travels as the "user" extra, so it must stay Serializable or Parcelable
				// for this putExtra call to compile.
				intent.putExtra("user", user);
				activity.startActivity(intent);
			} else if(result.resultCode == 10005 || result.resultCode == 10006) {
				Toast.makeText(activity.context, result.desc, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity.context, result.desc, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.context, "服务器有问题，稍后再试哈！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void requestLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public final void requestResultFailure(HttpException error, String msg) {
		Toast.makeText(activity.context, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void requestStart() {

	}

}
