/*
 * Saves the given User through a new UserDao when run. EditPasswordCallback submits it after
 * storing the new password hash.
 */
package com.selrelio.ui.activitys.my.set;

import com.selrelio.cache.UserDao;
import com.selrelio.entity.User;

final class SaveUserRunnable implements Runnable {
	final EditPasswordCallback owner;
	
	private final User user;

	SaveUserRunnable(EditPasswordCallback editPasswordCallback, User user) {
		owner = editPasswordCallback;
		this.user = user;
	}

	@Override
	public void run() {
		UserDao userDao = new UserDao();
		userDao.saveUser(user);
	}
}
