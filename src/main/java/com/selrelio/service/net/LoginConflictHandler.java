/*
 * Fallback handler for incoming messages. On status 401 it stores the server's result.desc text
 * for re-login when the body has one, then broadcasts the kick intent through the app context. Any
 * other status is ignored.
 */
package com.selrelio.service.net;

import android.content.Intent;
import android.text.TextUtils;

import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginConflictHandler extends ResponseHandler {
	public final void onSuccess(ImResponse response) {
		if ((response == null) || (response.statusCode != 401))
			return;
		Logger.i("账号已在其他终端登录");
		// A missing body, or one without a result object, skips storing desc but still sends the
		// broadcast.
		if ((response != null) && (!TextUtils.isEmpty(response.body)))
			try {
				JHDDataManager.getInstance().setRelogin(new JSONObject(response.body).getJSONObject("result").optString("desc"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		Intent intent = new Intent("com.selrelio.solmevex.kick_cation");
		JHDDataManager.getInstance().getContext().sendBroadcast(intent);
	}
}
