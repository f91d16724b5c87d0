package com.selrelio.base;

/**
 * When run, sets BaseActivity's backPressedOnce flag back to false.
 */
final class ResetStateRunnable implements Runnable {

	final BaseActivity activity;

	ResetStateRunnable(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.backPressedOnce = false;
	}
}
