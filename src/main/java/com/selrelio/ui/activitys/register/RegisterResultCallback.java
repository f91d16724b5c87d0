/*
 * Handles the reply to the registration request. On a resultCode of 0 it goes straight on to a
 * LoginRequest, whose reply goes to the activity's loginCallback. The login name and password
 * depend on the user's login type. Failures show a toast and hide the activity's loading view.
 */
package com.selrelio.ui.activitys.register;

import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.Login;
import com.selrelio.entity.Result;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.LoginType;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.LoginRequest;

import org.json.JSONObject;

final class RegisterResultCallback implements RequestCallback{

	final RegisterActivity activity;
	RegisterResultCallback(RegisterActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void requestLoading(long count, long current, boolean isUploading) {}
	@Override
	public final void requestResultFailure(HttpException error, String msg) {
		Toast.makeText(activity.context, msg, Toast.LENGTH_LONG).show();
		// A transport failure also calls user.clearLocationImageUrl before hiding the loading
		// view; the non-zero resultCode branch below does not.
		activity.user.clearLocationImageUrl();
		activity.loadingView.setVisibility(View.GONE);
	}
	@Override
	public final void requestResultSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			Result result = new Result();
			result.parseJson(json);
			// The loading view is left visible on success, because LoginResultCallback hides it
			// when the login reply arrives.
			if (result.resultCode ==0) {
				// registration succeeded, log in with the new account
				LoginRequest loginRequest = new LoginRequest(activity.loginCallback);
				Login login = new Login();
				// For example, a telephone user logs in with mobilePhone and user.password, while
				// a QQ user logs in with openid and a null password.
				String name = activity.user.login_type==LoginType.telephone.getValue()?activity.user.mobilePhone:activity.openid;
				login.setName(name);
				login.setPassword(activity.user.login_type==LoginType.telephone.getValue()?activity.user.password:null);
				login.setTime(System.currentTimeMillis());
				login.setNameType(activity.user.login_type);
				loginRequest.setLogin(login);
				loginRequest.execute(HttpMethod.post);
			} else {
				Toast.makeText(activity.context,"regist failure " +  responseInfo.result, Toast.LENGTH_LONG).show();
				activity.loadingView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.context,"regist failure" +  e.getMessage(), Toast.LENGTH_LONG).show();
			activity.loadingView.setVisibility(View.GONE);
		}
	}
	@Override
	public final void requestStart() {}

}
