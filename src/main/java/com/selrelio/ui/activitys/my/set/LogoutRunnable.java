/*
 * When run, creates a UserDao and clears the user it stores.
 */
package com.selrelio.ui.activitys.my.set;

import com.selrelio.cache.UserDao;

final class LogoutRunnable implements Runnable {
	final SetAccountManagementActivity activity;
	
	LogoutRunnable(SetAccountManagementActivity setAccountManagementActivity) {
		activity = setAccountManagementActivity;
	}

	@Override
	public void run() {
		UserDao userDao = new UserDao();
		userDao.clearUser();
	}
}
