// Stand-in for the QQ SDK's Tencent: there is no QQ sign-in service here, so no session is ever valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		// The app id and context are ignored here; the QQ SDK's instance uses the app id for its
		// sign-in.
		return new Tencent();
	}

	/** Ignored: a saved session cannot be restored without the QQ service. */
	public void setOpenId(String openId) {
	}

	/** Ignored: a saved session cannot be restored without the QQ service. */
	public void setAccessToken(String accessToken, String expiresIn) {
	}

	/** Sign-in is refused: the listener gets an error on the main looper. */
	public void login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "session not valid", "no QQ sign-in service"));
			}
		});
	}

	public boolean isSessionValid() {
		return false;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void logout(Context context) {
	}
}
