/*
 * Runnable that, when run, creates a UserDao and clears the stored user through it.
 */
package com.selrelio.pattern;

import com.selrelio.cache.UserDao;

final class StartupTask implements Runnable {
    final UnlockGesturePasswordActivity owner;

    StartupTask(UnlockGesturePasswordActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
		UserDao userDao = new UserDao();
		userDao.clearUser();
    }
}
