/*
 * Wraps a login activity so a thread or handler can later run its completeLogin step.
 */
package com.selrelio.ui.activitys.login;

final class LoginCompletionTask implements Runnable {

	final LoginActivity activity;

	LoginCompletionTask(LoginActivity loginactivity) {
		activity=loginactivity;
	}

	@Override
	public void run() {
		activity.completeLogin();
	}

}
