package com.selrelio.ui.activitys.my.set;

import android.content.DialogInterface;

import com.selrelio.solmevex.R;

/**
 * Cancel button: closes the dialog with no download; the callback is told through onError.
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener {
	final AppUpdater updater;
	
	UpdateCancelListener(AppUpdater appUpdater) {
		updater = appUpdater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		updater.callback.onError(updater.context.getString(R.string.set_au_vu_later_date));
	}
}
