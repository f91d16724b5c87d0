/*
 * Receives the result of a QQ login. A completed login is handed to the activity's handler as
 * message 4001 with the result as obj, so it is processed on the handler's thread. Cancel and
 * error are only logged.
 */
package com.selrelio.ui.activitys.register;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.selrelio.utils.Logger;

/**
 * 登录监听器
 */
final class QqLoginListener implements IUiListener {
    QqLoginListener(RegisterActivity owner) {
        activity = owner;
    }

    final RegisterActivity activity;

    @Override
    public final void onCancel() {
        Logger.i("");
    }

    @Override
    public final void onComplete(Object obj) {
        Message msg = new Message();
        msg.obj = obj;
        msg.what = 4001;
        activity.handler.sendMessage(msg);
    }

    @Override
    public final void onError(UiError error) {
        Logger.i("" + error.errorDetail);
    }
}
