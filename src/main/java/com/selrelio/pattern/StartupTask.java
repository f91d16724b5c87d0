package com.selrelio.pattern;

import com.selrelio.cache.UserDao;

final class StartupTask implements Runnable {
    final TaskOwner owner;

    StartupTask(TaskOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
		UserDao userDao = new UserDao();
		userDao.clearUser();
    }
}
