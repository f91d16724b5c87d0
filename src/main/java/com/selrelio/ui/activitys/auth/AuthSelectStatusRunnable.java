package com.selrelio.ui.activitys.auth;

import android.os.Bundle;
import android.os.Message;

import com.selrelio.cache.UserAuthDao;
import com.selrelio.entity.User;
import com.selrelio.utils.JHDDataManager;

/**
 * Reads the cached user and the local auth records, then posts the results to statusHandler so the
 * labels change on that handler's thread.
 */
final class AuthSelectStatusRunnable implements Runnable {
    final AuthSelectActivity activity;

    AuthSelectStatusRunnable(AuthSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        User user = JHDDataManager.getInstance().getUser();
        UserAuthDao userAuthDao = new UserAuthDao();
        // The general label shows only when a kind-1 record exists and oauth_general is not -1.
        // Otherwise message 22 hides it.
        if (userAuthDao.getUserAuth(user.userID, 1) != null && user.oauth_general != -1) {
            // 获取认证状态
            final String oauth_general = User.getOauthStatus(user.oauth_general,
                    activity.context);

            // 更新UI
            Bundle data = new Bundle();
            data.putString("text", oauth_general);

            Message msg = new Message();
            msg.what = 11;
            msg.setData(data);
            activity.statusHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 22;
            activity.statusHandler.sendMessage(msg);
        }

        // The advanced label needs only a kind-2 record; its text is built from oauth_advanced.
        if (userAuthDao.getUserAuth(user.userID, 2) != null) {
            final String oauth_advanced = User.getOauthStatus(user.oauth_advanced,
                    activity.context);

            Bundle data = new Bundle();
            data.putString("text", oauth_advanced);

            Message msg = new Message();
            msg.what = 33;
            msg.setData(data);
            activity.statusHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 44;
            activity.statusHandler.sendMessage(msg);
        }
    }
}
