/*
 * Hides the keyboard and shows a new ActionPopupWindow at the bottom centre, using the tapped
 * view's window.
 */
package com.selrelio.ui.maintabs;

import android.view.Gravity;
import android.view.View;

import com.selrelio.ui.view.ActionPopupWindow;
import com.selrelio.utils.Utils;

final class UserProfileShareClickListener implements View.OnClickListener {
	final UserProfileActivity activity;

	UserProfileShareClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Utils.hideKeyboard(activity);
		// Closes a popup that is still showing before the field is replaced.
		if (activity.popupDialog != null && activity.popupDialog.isShowing()) {
			activity.popupDialog.dismiss();
		}
		activity.popupDialog = new ActionPopupWindow(activity, activity);
		activity.popupDialog.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
