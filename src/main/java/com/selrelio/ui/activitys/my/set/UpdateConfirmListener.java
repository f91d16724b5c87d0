/*
 * Confirm button of the update dialog. It closes the dialog and starts a new DownloadTask, so the
 * download runs off the main thread.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final AppUpdater updater;
	
	UpdateConfirmListener(AppUpdater appUpdater) {
		updater = appUpdater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new DownloadTask(updater).execute();
	}
}
