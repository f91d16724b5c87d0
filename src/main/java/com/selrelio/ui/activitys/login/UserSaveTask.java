/*
 * Runnable that sets the given user as current on JHDDataManager and then saves it through a new
 * UserDao. It runs off the calling thread when given its own Thread.
 */
package com.selrelio.ui.activitys.login;

import com.selrelio.entity.User;
import com.selrelio.utils.JHDDataManager;

final class UserSaveTask implements Runnable {

	final UserQueryListener listener;

	UserSaveTask(UserQueryListener querlistener,User user) {
		listener=querlistener;
		this.user = user;
	}

	private final  User user;
	@Override
	public void run() {
		
		JHDDataManager.getInstance().setUser(user);
		com.selrelio.cache.UserDao userDao=new com.selrelio.cache.UserDao();
		userDao.saveUser(user);
	}

}
