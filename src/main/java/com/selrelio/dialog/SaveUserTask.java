/*
 * Saves the profile dialog's current user through UserDao; UserUpdateListener submits this task to
 * TaskExecutor after a successful update.
 */
package com.selrelio.dialog;

import com.selrelio.cache.UserDao;

final class SaveUserTask implements Runnable {
	final UserUpdateListener listener;

	SaveUserTask(UserUpdateListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		new UserDao().saveUser(this.listener.dialog.user);
	}
}
