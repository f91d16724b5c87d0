package com.selrelio.ui.activitys.auth;

import com.selrelio.cache.UserAuthDao;
import com.selrelio.cache.UserDao;
import com.selrelio.entity.User;
import com.selrelio.utils.JHDDataManager;

final class AdvancedAuthRealnameSaveRunnable implements Runnable {
    final AdvancedAuthRealnameUploadActivity activity;

    AdvancedAuthRealnameUploadActivity getActivity() {
        return activity;
    }

    AdvancedAuthRealnameSaveRunnable(AdvancedAuthRealnameUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Saves the auth record locally, then sets the matching status on the cached user:
        // advanced when type is 2, general otherwise. Nothing happens without a record.
        if (activity.userAuth != null) {
            // 保存到本地
            UserAuthDao userAuthDao = new UserAuthDao();
            userAuthDao.saveUserAuth(activity.userAuth);

            // 同时更新本地用户的认证状态
            final User localUser = JHDDataManager.getInstance().getUser();
            // the server's state of a loaded record (3 passed, 4 refused), else 2 after a submit
            int state = activity.userAuth.state > 0 ? activity.userAuth.state : 2;
            if (activity.type == 2) {
                localUser.oauth_advanced = state;
            } else {
                localUser.oauth_general = state;
            }
            UserDao userDao = new UserDao();
            userDao.saveUser(localUser);
        }
    }
}
