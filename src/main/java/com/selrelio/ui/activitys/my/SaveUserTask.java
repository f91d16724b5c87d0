/*
 * Runnable that writes the activity's current user through UserDao; requestResultSuccess queues it
 * on TaskExecutor after an avatar update.
 */
package com.selrelio.ui.activitys.my;

import com.selrelio.cache.UserDao;

final class SaveUserTask implements Runnable {
	final MyMainActivity activity;

	SaveUserTask(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		new UserDao().saveUser(activity.user);
	}
}
