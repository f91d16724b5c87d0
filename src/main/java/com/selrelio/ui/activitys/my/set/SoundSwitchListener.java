/*
 * Reacts to the sound switch on the new-message notification screen by showing a long toast with
 * the new state as "true" or "false".
 */
package com.selrelio.ui.activitys.my.set;

import android.widget.Toast;

import com.selrelio.ui.view.SwitchChangeListener;

final class SoundSwitchListener implements SwitchChangeListener {
	final SetNewMessageNotificationActivity activity;

	SoundSwitchListener(SetNewMessageNotificationActivity notificationActivity) {
		activity = notificationActivity;
	}

	@Override
	public final void onSwitchChanged(boolean on) {
		// The state is not stored here; the activity commits it under notice_sound in onDestroy.
		Toast.makeText(activity.context, String.valueOf(on), Toast.LENGTH_LONG).show();
	}
}
