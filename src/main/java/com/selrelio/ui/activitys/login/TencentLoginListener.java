package com.selrelio.ui.activitys.login;

import com.selrelio.utils.SpfUtil;
import com.selrelio.seq.LoginType;

import org.json.JSONException;
import org.json.JSONObject;

final class TencentLoginListener extends QqAuthListener {

	final LoginActivity activity2;

	TencentLoginListener(LoginActivity loginactivity, LoginActivity outerActivity) {
		super(loginactivity);
		this.activity2=outerActivity;
	}

	protected void handleAuthResult(JSONObject result) {
		try {

			activity2.openId = result.isNull("openid")?null:result.getString("openid");;
			activity2.expiresIn = result.isNull("expires_in")?null:result.getString("expires_in");
			activity2.weixinAccessToken = result.isNull("access_token")?null:result.getString("access_token");
			// Credentials are stored only when all three fields are present, but loginByType runs
			// either way.
			if (activity2.openId != null && activity2.weixinAccessToken != null && activity2.expiresIn != null) {
				SpfUtil.setValue(activity2.context4,  "tencent_openid", activity2.openId);

				// Stored as an absolute expiry in milliseconds, e.g. expires_in "3600" gives now +
				// 3,600,000.
				SpfUtil.setValue(activity2.context4, "tencent_expires_in", System.currentTimeMillis() + Long.parseLong(activity2.expiresIn) * 1000);
				SpfUtil.setValue(activity2.context4, "tencent_access_token", activity2.weixinAccessToken);
			}
			activity2.loginByType(LoginType.qq.getValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
