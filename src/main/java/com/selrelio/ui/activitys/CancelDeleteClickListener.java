/*
 * Button handler for the cancel choice of the delete confirmation; it only dismisses the dialog
 * and leaves the photo lists unchanged.
 */
package com.selrelio.ui.activitys;

import android.content.DialogInterface;

final class CancelDeleteClickListener implements DialogInterface.OnClickListener {
	final SelfDynamicPhotoSelectActivity activity;

	CancelDeleteClickListener(
			SelfDynamicPhotoSelectActivity selfDynamicPhotoSelectActivity) {
		activity = selfDynamicPhotoSelectActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
