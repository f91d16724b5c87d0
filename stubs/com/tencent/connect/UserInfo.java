// Stand-in for the QQ SDK's UserInfo: the profile request is refused (no valid QQ session), reported as an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	/**
	 * Both arguments are ignored here; the QQ SDK's UserInfo uses the token for its request.
	 */
	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "session not valid", "no QQ sign-in service"));
			}
		});
	}
}
