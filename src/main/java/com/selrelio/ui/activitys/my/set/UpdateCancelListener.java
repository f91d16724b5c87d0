package com.selrelio.ui.activitys.my.set;

import android.content.DialogInterface;

/**
 * Cancel button: closes the dialog with no download and no callback.
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener {
	final AppUpdater updater;
	
	UpdateCancelListener(AppUpdater appUpdater) {
		updater = appUpdater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
