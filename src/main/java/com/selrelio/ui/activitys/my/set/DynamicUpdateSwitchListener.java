/*
 * Reacts to the switch for people's dynamic updates on the new-message notification screen by
 * showing a long toast with the new state as "true" or "false".
 */
package com.selrelio.ui.activitys.my.set;

import android.widget.Toast;

import com.selrelio.ui.view.SwitchChangeListener;

final class DynamicUpdateSwitchListener implements SwitchChangeListener {
	final SetNewMessageNotificationActivity activity;

	DynamicUpdateSwitchListener(SetNewMessageNotificationActivity notificationActivity) {
		activity = notificationActivity;
	}

	@Override
	public final void onSwitchChanged(boolean on) {
		// The state is not persisted here; SetNewMessageNotificationActivity saves every switch
		// together in onDestroy.
		Toast.makeText(activity.context, String.valueOf(on), Toast.LENGTH_LONG).show();
	}
}
