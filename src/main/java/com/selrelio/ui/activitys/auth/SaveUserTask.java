package com.selrelio.ui.activitys.auth;

import com.selrelio.cache.UserDao;
import com.selrelio.utils.JHDDataManager;

/**
 * Saves editedUser through UserDao, then sets it as the current user in JHDDataManager.
 */
final class SaveUserTask implements Runnable {
	final AdvancedAuthResultCallback callback;

	SaveUserTask(AdvancedAuthResultCallback advancedAuthResultCallback) {
		callback = advancedAuthResultCallback;
	}

	public final void run() {
		(new UserDao()).saveUser(callback.activity.editedUser);
		JHDDataManager.getInstance().setUser(callback.activity.editedUser);
	}
}
