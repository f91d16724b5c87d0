/*
 * Fills in the QQ auth hook. It copies openid, expires_in and access_token from the result onto a
 * login activity. When all three are present it persists them through SpfUtil. In every case it
 * then starts a QQ-type login.
 */
package com.selrelio.ui.activitys.login;

import com.selrelio.utils.SpfUtil;
import com.selrelio.seq.LoginType;

import org.json.JSONException;
import org.json.JSONObject;

final class TencentLoginListener extends QqAuthListener {

	final LoginActivity loginActivity;

	/**
	 * The first activity goes to the superclass for toasts and clearing on cancel or error; the
	 * fields below are written to the second.
	 */
	TencentLoginListener(LoginActivity loginactivity, LoginActivity outerActivity) {
		super(loginactivity);
		this.loginActivity=outerActivity;
	}

	protected void handleAuthResult(JSONObject result) {
		try {

			loginActivity.openId = result.isNull("openid")?null:result.getString("openid");;
			loginActivity.expiresIn = result.isNull("expires_in")?null:result.getString("expires_in");
			loginActivity.weixinAccessToken = result.isNull("access_token")?null:result.getString("access_token");
			if (loginActivity.openId != null && loginActivity.weixinAccessToken != null && loginActivity.expiresIn != null) {
				SpfUtil.setValue(loginActivity.activityContext,  "tencent_openid", loginActivity.openId);

				// Stores an absolute expiry in milliseconds: expires_in "3600" saved at time T
				// becomes T + 3,600,000. A non-numeric value throws NumberFormatException, which
				// the JSONException catch does not handle.
				SpfUtil.setValue(loginActivity.activityContext, "tencent_expires_in", System.currentTimeMillis() + Long.parseLong(loginActivity.expiresIn) * 1000);
				SpfUtil.setValue(loginActivity.activityContext, "tencent_access_token", loginActivity.weixinAccessToken);
			}
			// Runs even when a field is null and nothing was persisted.
			loginActivity.loginByType(LoginType.qq.getValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
