package com.selrelio.ui.activitys.register;

import android.widget.PopupWindow;

/**
 * Attached to the date picker in onCreate. Closing the picker changes no activity state.
 */
final class DatePopupDismissListener implements PopupWindow.OnDismissListener {

	final RegisterActivity activity;
	DatePopupDismissListener(RegisterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		// nothing to do when the date picker closes
	}
}
