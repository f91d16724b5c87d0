/*
 * Sets a new password using a verification code. The constructor keeps the account type, the
 * account, the new password and the code, and buildBody writes them into JSON. BaseRequest.execute
 * sends that to getPath with no access token, because none is assigned here. Client events are
 * forwarded to the listener when it is set.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.seq.LoginType;
import com.selrelio.seq.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class FindPasswordRequest3 extends BaseRequest {

	public FindPasswordRequest3(final RequestCallback callback,
			final LoginType loginType, final String newPasswrod,
			final String noString, final String verifyCode) {
		this.findType = loginType;
		this.newPassword = newPasswrod;
		this.account = noString;
		this.listener = callback;
		this.code = verifyCode;
	}

	@Override
	public String buildBody() {
		JSONObject object = new JSONObject();
		try {
			// A null loginType throws here, outside the JSONException catch, and execute's catch
			// then reports it through onFailure without sending.
			object.put("type", findType.getValue());
			// org.json omits a key whose value is null, so a null account, password or code is
			// left out of the body.
			object.put("no", account);
			object.put("new_password", newPassword);
			object.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	@Override
	public final void onLoading(final long count, final long current,
			final boolean deleteOnExit) {
		if (listener != null)
			listener.requestLoading(count, current, deleteOnExit);
	}

	@Override
	public final void onFailure(final HttpException error,
			final String errorResult) {
		if (listener != null)
			listener.requestResultFailure(error, errorResult);
	}

	@Override
	public final void onSuccess(final ResponseInfo<String> result) {
		if (listener != null)
			listener.requestResultSuccess(result);
	}

	@Override
	public final String getPath() {
		return path;
	}

	String path = "/user/find_password";
	String code;
	String account;
	LoginType findType;
	String newPassword;

	RequestCallback listener;

	@Override
	public void onStart() {
		if (listener != null)
			listener.requestStart();
	}
}
