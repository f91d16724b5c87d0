/*
 * Signs in. setLogin supplies the credentials, and buildBody combines them with the device
 * description into the JSON body. BaseRequest.execute sends it to getPath with no token, because
 * accessToken is never set. Only failures and successes reach the listener; start and progress
 * events are ignored.
 */
package com.selrelio.network.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.entity.DeviceProperties;
import com.selrelio.entity.Login;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequest extends BaseRequest {
	Login login;
	/**
	 * Typed as com.selrelio.seq.RequestCallback by the import, not this package's adapter.
	 */
	RequestCallback listener;
	final String path = "/login";

	public LoginRequest(final RequestCallback callback) {
		this.listener = callback;
	}

	@Override
	public String buildBody() {
		JSONObject object = new JSONObject();
		try {
			// setLogin must be called before execute; otherwise the body holds only the device
			// object.
			if (login != null)
				object.put("login", login.buildJson());
			object.put("device", new DeviceProperties(JHDDataManager.getInstance().getContext()).buildJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	@Override
	public final void onLoading(final long count, final long current,
			final boolean deleteOnExit) {

	}

	@Override
	public final void onFailure(HttpException error, String errorResult) {
		if (listener != null)
			listener.requestResultFailure(error, errorResult);

	}

	@Override
	public final void onSuccess(final ResponseInfo<String> result) {
		if (listener != null)
			listener.requestResultSuccess(result);
	}

	public void setLogin(Login login) {
		this.login = login;
	}

	@Override
	public final String getPath() {
		return path;
	}

	@Override
	public void onStart() {

	}
}
