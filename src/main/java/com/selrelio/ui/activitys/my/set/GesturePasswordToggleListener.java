/*
 * Saves the gesture-password switch as 1 or 0 under a key ending in the current user's id, so each
 * account keeps its own setting.
 */
package com.selrelio.ui.activitys.my.set;

import com.selrelio.config.AppPreferences;
import com.selrelio.ui.view.SwitchChangeListener;
import com.selrelio.utils.JHDDataManager;

final class GesturePasswordToggleListener implements SwitchChangeListener {
	final SetAMGesturePasswordActivity activity;
	
	GesturePasswordToggleListener(SetAMGesturePasswordActivity setAMGesturePasswordActivity) {
		activity = setAMGesturePasswordActivity;
	}

	@Override
	public void onSwitchChanged(boolean isOpen) {
		String key = AppPreferences.gesturePasswordKey
				+ JHDDataManager.getInstance().getUser().userID;
		// Reads the switch's checked state rather than the isOpen argument.
		activity.editor.putInt(key, activity.gestureSwitch.isChecked() ? 1 : 0);
		activity.editor.commit();
	}
}
