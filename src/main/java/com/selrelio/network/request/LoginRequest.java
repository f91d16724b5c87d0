package com.selrelio.network.request;

import com.a.a.b.b_2;
import com.a.a.c.h;
import com.selrelio.entity.DeviceProperties;
import com.selrelio.entity.Login;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.JHDDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequest extends BaseRequest {
	Login login;
	RequestCallback listener;
	final String path = "/login";

	public LoginRequest(final RequestCallback callback) {
		this.listener = callback;
	}

	@Override
	public String buildBody() {
		JSONObject object = new JSONObject();
		try {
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
	public final void onFailure(b_2 error, String errorResult) {
		if (listener != null)
			listener.requestResultFailure(error, errorResult);

	}

	@Override
	public final void onSuccess(final h<String> result) {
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
